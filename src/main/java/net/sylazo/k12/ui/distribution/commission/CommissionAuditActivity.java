/*
 * Shows pending commissions for one month in a paged list with pull to refresh and load more.
 * mYear, mMonth and page together make up the query. dateUpdate sets the month and restarts at
 * page 1, refresh restarts the current month, and load-more steps page forward; each goes through
 * the presenter. The success and fail callbacks read page to replace or append rows, then show the
 * empty text when no rows remain and close both refresh indicators. initView must run first,
 * because it finds the views that dateUpdate writes to and makes the first request for the current
 * month.
 */
package net.sylazo.k12.ui.distribution.commission;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sylazo.k12.R;
import net.sylazo.k12.contract.distribution.CommissionAuditContract;
import net.sylazo.k12.model.bean.WaitCommissionBean;
import net.sylazo.k12.presenter.distribution.CommissionAuditPresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.utils.ToastUtils;
import net.sylazo.k12.ui.distribution.commission.adapter.AuditAdapter;
import net.sylazo.k12.ui.distribution.commission.listener.DateTimeUpdateListener;

/**
 * Commissions of a month still under review, paged, with pull to refresh.
 */
public class CommissionAuditActivity extends BaseMVPCompatActivity<CommissionAuditPresenter, CommissionAuditContract.Model>
        implements CommissionAuditContract.View, OnRefreshLoadMoreListener, DateTimeUpdateListener {

    private AuditAdapter mAdapter;
    private SmartRefreshLayout srlAudit;
    private TextView tvMonth;
    private TextView tvEmpty;
    /**
     * This is the page of the request in flight, and the callbacks read it, so it must be set
     * before each request.
     */
    private int page = 1;
    private int mYear;
    /**
     * The month is 1-based (1 to 12), unlike Calendar.MONTH.
     */
    private int mMonth;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commission_audit;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new CommissionAuditPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tvTitle)).setText("待审核佣金");
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvMonth = findViewById(R.id.tvMonth);
        tvEmpty = findViewById(R.id.tvAuditEmpty);
        findViewById(R.id.tvPrevMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back from January wraps to December: year Y, month 1 becomes year Y-1,
                // month 12.
                dateUpdate(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1);
            }
        });
        findViewById(R.id.tvNextMonth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // Months are compared as year*12+month, and Calendar.MONTH is zero-based, hence
                // the +1; forward steps stop at the current month.
                if (mYear * 12 + mMonth < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
                    dateUpdate(mMonth == 12 ? mYear + 1 : mYear, mMonth == 12 ? 1 : mMonth + 1);
                }
            }
        });
        RecyclerView rvAudit = findViewById(R.id.rvAudit);
        rvAudit.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AuditAdapter(this);
        rvAudit.setAdapter(mAdapter);
        srlAudit = findViewById(R.id.srlAudit);
        srlAudit.setOnRefreshLoadMoreListener(this);
        Calendar now = Calendar.getInstance();
        dateUpdate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
    }

    @Override
    public void dateUpdate(int year, int month) {
        mYear = year;
        mMonth = month;
        tvMonth.setText(year + "年" + month + "月");
        showLoadingDialog(false, "");
        page = 1;
        // The presenter hands (page, year, month) on so that they reach the API as year, month, page
        mPresenter.getWaitAuditCommissionData(page, mYear, mMonth);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        mPresenter.getWaitAuditCommissionData(page, mYear, mMonth);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        mPresenter.getWaitAuditCommissionData(page, mYear, mMonth);
    }

    @Override
    public void getWaitAuditCommissionSuccess(List<WaitCommissionBean> data) {
        if (page == 1) {
            mAdapter.setData(data);
        } else {
            mAdapter.addData(data);
        }
        // Rows are counted after the merge, so a later empty page still keeps the empty text
        // hidden.
        tvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        srlAudit.finishRefresh();
        // Both indicators are finished because this callback answers either kind of request.
        srlAudit.finishLoadMore();
    }

    @Override
    public void getWaitAuditCommissionFail(String msg) {
        ToastUtils.showToast(msg);
        if (page == 1) {
            // A failed first page clears the list, so rows of the previous month don't stay under
            // the new month label; later pages keep what is already loaded.
            mAdapter.setData(new ArrayList<WaitCommissionBean>());
        }
        tvEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        srlAudit.finishRefresh();
        srlAudit.finishLoadMore();
    }
}
