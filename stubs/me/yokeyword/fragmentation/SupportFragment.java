// Stand-in for Fragmentation 1.3.x: a support Fragment that reports when it becomes visible to the user
// (resumed, shown, user-visible in a pager, parent visible) and takes back presses from SupportActivity.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class SupportFragment extends Fragment {
    private boolean mSupportVisible;
    private boolean mResumed;

    /** Called each time the fragment becomes visible to the user. */
    public void onSupportVisible() {
    }

    /** Back was pressed while this fragment was visible; true if it handled it. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Pops the top entry of this fragment's back stack. */
    public void pop() {
        if (getFragmentManager() != null) getFragmentManager().popBackStack();
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisible();
    }

    private void updateVisible() {
        Fragment parent = getParentFragment();
        boolean visible = mResumed && !isHidden() && getUserVisibleHint()
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible);
        if (visible == mSupportVisible) return;
        mSupportVisible = visible;
        if (visible) onSupportVisible();
        if (getHost() == null) return;
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment) ((SupportFragment) child).updateVisible();
        }
    }

    /** Offers back to the top visible fragment of fm (its children first); true if one handled it. */
    static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && ((SupportFragment) f).mSupportVisible) {
                SupportFragment sf = (SupportFragment) f;
                return dispatchBackPressed(sf.getChildFragmentManager()) || sf.onBackPressedSupport();
            }
        }
        return false;
    }
}
