// Stand-in for the BaijiaYun player SDK: events from the video view's controls.
package com.baijiayun.videoplayer.ui.listener;

import android.os.Bundle;

public interface IComponentEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
