/*
 * Shows one month's commission records, either income or withdrawals, in a pull-to-refresh list
 * that loads page by page. The fragment arguments pick the record type, the year and the month,
 * and the type chooses both the adapter and which presenter request runs. The first load, a
 * pull-down refresh and a load-more all call the presenter with the shared page counter. The
 * matching success or fail callback uses that counter to replace the list on page 1, append on
 * later pages, or step back after a failed load-more.
 */
package net.sylazo.k12.ui.distribution.commission.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import net.sylazo.k12.R;
import net.sylazo.k12.contract.distribution.CommissionRecordContract;
import net.sylazo.k12.model.bean.CommissionIncomeBean;
import net.sylazo.k12.model.bean.CommissionWithdrawalBean;
import net.sylazo.k12.presenter.distribution.CommissionRecordPresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.fragment.BaseMVPCompatFragment;
import net.sylazo.k12.sdk.utils.ToastUtils;
import net.sylazo.k12.sdk.widgets.CommonSmartRefreshFooter;
import net.sylazo.k12.sdk.widgets.CommonSmartRefreshHeader;
import net.sylazo.k12.ui.distribution.commission.CommissionDetialActivity;
import net.sylazo.k12.ui.distribution.commission.adapter.IcomeAdapter;
import net.sylazo.k12.ui.distribution.commission.adapter.WithdrawalAdapter;
import net.sylazo.k12.ui.distribution.commission.type.IcomeItemClickListener;

public class CommissionFragment extends BaseMVPCompatFragment<CommissionRecordPresenter, CommissionRecordContract.Model>
        implements CommissionRecordContract.View, IcomeItemClickListener, OnRefreshLoadMoreListener
{
    public static final String MONTH = "MONTH";
    public static final String YEAR = "YEAR";

    /**
     * Argument key whose value must be STATUS_ICOME or STATUS_WITHDRAWAL; any other value leaves
     * the list without an adapter and sends no request.
     */
    public static final String STATUS_TYPE = "pagerType";
    public static final String STATUS_ICOME = "income";
    public static final String STATUS_WITHDRAWAL = "withdrawal";

    @BindView(R.id.img_null)
    ImageView imgNull;
    @BindView(R.id.text_null)
    TextView textNull;
    @BindView(R.id.null_layout)
    LinearLayout nullLayout;
    @BindView(R.id.rv_commission_list)
    RecyclerView rvCommissionList;
    @BindView(R.id.srl_refrsh)
    SmartRefreshLayout srlRefrsh;
    @BindView(R.id.RefreshHeader)
    CommonSmartRefreshHeader RefreshHeader;
    @BindView(R.id.RefreshFooter)
    CommonSmartRefreshFooter RefreshFooter;
    public String type = "";
    private Context mContext;
    IcomeAdapter mIcomeAdapter;
    WithdrawalAdapter mWithdrawalAdapter;
    /**
     * Number of the page last requested; the callbacks compare it with 1 to decide between
     * replacing and appending.
     */
    private int page = 1;
    public int selectYear = 0;
    public int selectMonth = 0;

    public static CommissionFragment newInstance(Bundle args) {
        CommissionFragment fragment = new CommissionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new CommissionRecordPresenter();
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        type = getArguments().getString(STATUS_TYPE);
        // Bundle.getInt yields 0 when the key is absent, so a missing year or month is passed to
        // the presenter as 0.
        selectYear = getArguments().getInt(YEAR);
        selectMonth = getArguments().getInt(MONTH);

        mIcomeAdapter = new IcomeAdapter(mContext);
        mWithdrawalAdapter = new WithdrawalAdapter(mContext);
        rvCommissionList.setLayoutManager(new LinearLayoutManager(mContext));

        if (type.equals(STATUS_ICOME)) {
            rvCommissionList.setAdapter(mIcomeAdapter);
        }
        if (type.equals(STATUS_WITHDRAWAL)) {
            rvCommissionList.setAdapter(mWithdrawalAdapter);
        }
        getCurrentPageData();
        // Only the income adapter gets an item click listener, so withdrawal rows open nothing.
        mIcomeAdapter.setIcomeItemClickListener(this);
        srlRefrsh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_commission_layout;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request; a failed load-more steps it back, so the next
        // attempt asks for the same page again.
        page++;
        if (type.equals(STATUS_ICOME)) {
            mPresenter.getIncomeData(selectYear, selectMonth, page);
        }
        if (type.equals(STATUS_WITHDRAWAL)) {
            mPresenter.getWithdrawal(selectYear, selectMonth, page);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the success callback replace the list instead of appending.
        page = 1;
        if (type.equals(STATUS_ICOME)) {
            mPresenter.getIncomeData(selectYear, selectMonth, page);
        }
        if (type.equals(STATUS_WITHDRAWAL)) {
            mPresenter.getWithdrawal(selectYear, selectMonth, page);
        }
    }

    @Override
    public void onItemClick(int position, CommissionIncomeBean.CommissionInfoBean mData) {
        // Opens the detail screen with the tapped record's orderid under the "id" extra.
        startActivity(new Intent(mContext, CommissionDetialActivity.class).putExtra("id", mData.orderid));
    }

    public void getCurrentPageData() {
        // Unlike onRefresh, the initial load shows a loading dialog before resetting to page 1 and
        // requesting it.
        showLoadingDialog(false, "");
        page = 1;
        if (type.equals(STATUS_ICOME)) {
            mPresenter.getIncomeData(selectYear, selectMonth, page);
        }
        if (type.equals(STATUS_WITHDRAWAL)) {
            mPresenter.getWithdrawal(selectYear, selectMonth, page);
        }
    }

    @Override
    public void getIncomeDataSuccess(CommissionIncomeBean data) {
        // After a refresh or the first load, page is 1 and the list is replaced; after a load-more
        // it is 2 or more and the new records are appended below the old ones.
        if (page == 1) {
            mIcomeAdapter.setData(data);
        } else {
            mIcomeAdapter.addData(data);
        }
        // an item count of 1 means the list holds no records
        nullLayout.setVisibility(mIcomeAdapter.getItemCount() == 1 ? View.VISIBLE : View.GONE);
        // Both finish calls run because the same callback serves refresh and load-more, which ends
        // whichever gesture started the request.
        srlRefrsh.finishLoadMore();
        srlRefrsh.finishRefresh();
    }

    @Override
    public void getIncomeDataFail(String error) {
        ToastUtils.showToast(error);
        if (page == 1) {
            // A failed first page replaces the list with an empty record set, so earlier rows are
            // not left on screen.
            mIcomeAdapter.setData(new CommissionIncomeBean("0", new ArrayList<>()));
        } else {
            // A failed load-more keeps the rows already shown; with pages 1 and 2 loaded, a failed
            // request for page 3 returns the counter to 2.
            page--;
        }
        nullLayout.setVisibility(mIcomeAdapter.getItemCount() == 1 ? View.VISIBLE : View.GONE);
        srlRefrsh.finishLoadMore();
        srlRefrsh.finishRefresh();
    }

    @Override
    public void getWithdrawalSuccess(CommissionWithdrawalBean data) {
        if (page == 1) {
            mWithdrawalAdapter.setData(data);
        } else {
            mWithdrawalAdapter.addData(data);
        }
        // Same emptiness check as the income list, here against the withdrawal adapter.
        nullLayout.setVisibility(mWithdrawalAdapter.getItemCount() == 1 ? View.VISIBLE : View.GONE);
        srlRefrsh.finishLoadMore();
        srlRefrsh.finishRefresh();
    }

    @Override
    public void getWithdrawalFail(String error) {
        ToastUtils.showToast(error);
        if (page == 1) {
            // As with income, a failed first page clears the withdrawal list and a failed later
            // page undoes the increment from onLoadMore.
            mWithdrawalAdapter.setData(new CommissionWithdrawalBean("0", new ArrayList<>()));
        } else {
            page--;
        }
        nullLayout.setVisibility(mWithdrawalAdapter.getItemCount() == 1 ? View.VISIBLE : View.GONE);
        srlRefrsh.finishLoadMore();
        srlRefrsh.finishRefresh();
    }
}
