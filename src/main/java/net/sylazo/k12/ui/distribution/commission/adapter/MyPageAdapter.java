/*
 * Feeds a two-tab pager with CommissionFragment pages. Position 0 gets pagerType "income" and
 * position 1 gets "withdrawal", and both get the YEAR and MONTH given to the constructor.
 * Fragments are cached in an array, so repeated getItem calls for a position return the same
 * instance.
 */
package net.sylazo.k12.ui.distribution.commission.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import net.sylazo.k12.ui.distribution.commission.fragment.CommissionFragment;

public class MyPageAdapter extends FragmentPagerAdapter {
    private String tabTitles[] = new String[]{"收入","提现"};
    private CommissionFragment[] fragments;
    /**
     * Captured once, so later changes never reach fragments that are already cached.
     */
    int initalYear,initalMonth;

    public MyPageAdapter(FragmentManager fm, int year, int month) {
        super(fm);
        fragments = new CommissionFragment[2];
        initalYear = year;
        initalMonth = month;
    }

    @Override
    public CommissionFragment getItem(int position) {
        // Positions other than 0 and 1 clear this flag and return null, but getCount limits the
        // pager to the two titles.
        boolean isSupport = true;
        Bundle bundle = new Bundle();
        switch (position) {
            case 0:
                bundle.putString("pagerType", "income");
                bundle.putInt("YEAR",initalYear);
                bundle.putInt("MONTH",initalMonth);
                break;
            case 1:
                bundle.putString("pagerType", "withdrawal");
                bundle.putInt("YEAR",initalYear);
                bundle.putInt("MONTH",initalMonth);
                break;
            default:
                isSupport = false;
                break;
        }
        if(isSupport) {
            // Creates each fragment at most once, keeping its arguments from the first call.
            if (fragments[position] == null) {
                fragments[position] = CommissionFragment.newInstance(bundle);
            }
            return fragments[position];
        }else{
            return null;
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the title array directly; a position past 1 throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }
}
