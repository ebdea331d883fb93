/*
 * Shows a month's commission records in the tabs of a ViewPager fed by MyPageAdapter, with a
 * header to move one month back or forward. The activity holds the chosen year and month, and
 * initView starts at the current month and passes it to the adapter. dateUpdate pushes each new
 * month to every CommissionFragment the adapter returns, both into its fields and into its
 * arguments bundle. Only fragments whose view already exists are asked to reload at once.
 */
package net.sylazo.k12.ui.distribution.commission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import net.sylazo.k12.R;
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity;
import net.sylazo.k12.ui.distribution.commission.adapter.MyPageAdapter;
import net.sylazo.k12.ui.distribution.commission.fragment.CommissionFragment;
import net.sylazo.k12.ui.distribution.commission.listener.DateTimeUpdateListener;

/**
 * Commission records by month in two tabs, income and withdrawals; the month row above moves both
 * tabs to the month before or after, up to the current one.
 */
public class CommissionRecordActivity extends BaseCompatActivity implements DateTimeUpdateListener {

    private MyPageAdapter mPageAdapter;
    private TextView tvMonth;
    private int mYear;
    private int mMonth;

    /**
     * No extras are needed, since the starting month is taken from the clock.
     */
    public static void intentCommissionRecordActivity(Context context) {
        context.startActivity(new Intent(context, CommissionRecordActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commission_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tvTitle)).setText("佣金记录");
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Calendar now = Calendar.getInstance();
        mYear = now.get(Calendar.YEAR);
        mMonth = now.get(Calendar.MONTH) + 1;
        tvMonth = findViewById(R.id.tvMonth);
        tvMonth.setText(mYear + "年" + mMonth + "月");
        findViewById(R.id.tvPrevMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // January steps back to December of the year before, and there is no lower limit.
                dateUpdate(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1);
            }
        });
        findViewById(R.id.tvNextMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is read on each tap, so the limit stays right if the month changes
                // while the screen is open.
                Calendar now = Calendar.getInstance();
                // Records of months to come do not exist yet
                if (mYear * 12 + mMonth < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
                    dateUpdate(mMonth == 12 ? mYear + 1 : mYear, mMonth == 12 ? 1 : mMonth + 1);
                }
            }
        });
        // The adapter is built with the starting month, matching the label set above.
        mPageAdapter = new MyPageAdapter(getSupportFragmentManager(), mYear, mMonth);
        ViewPager viewPager = findViewById(R.id.vpCommission);
        viewPager.setAdapter(mPageAdapter);
        ((TabLayout) findViewById(R.id.tabCommission)).setupWithViewPager(viewPager);
    }

    @Override
    public void dateUpdate(int year, int month) {
        mYear = year;
        mMonth = month;
        tvMonth.setText(year + "年" + month + "月");
        // Each tab gets the new month, whether or not it is on screen.
        for (int i = 0; i < mPageAdapter.getCount(); i++) {
            CommissionFragment fragment = mPageAdapter.getItem(i);
            // The fields serve a fragment that is already running.
            fragment.selectYear = year;
            fragment.selectMonth = month;
            // A fragment not created yet reads its month from its arguments
            fragment.getArguments().putInt(CommissionFragment.YEAR, year);
            fragment.getArguments().putInt(CommissionFragment.MONTH, month);
            // getView() is null until the fragment's view has been created, so only tabs that have
            // a view reload here.
            if (fragment.getView() != null) {
                fragment.getCurrentPageData();
            }
        }
    }
}
