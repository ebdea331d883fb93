// Stand-in for the BaijiaYun player SDK's dialog base: a support-library DialogFragment.
package com.baijiayun.videoplayer.ui.playback;

import android.support.v4.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
