/*
 * Loads one commission order through the presenter, using the "id" extra, and fills the detail
 * fields from the returned bean. Amounts get a ￥ prefix and are formatted by
 * NumberFormatUtils.keepTwoDecimals. Each product becomes a TextView row that is added at runtime.
 */
package net.sylazo.k12.ui.distribution.commission;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sylazo.k12.R;
import net.sylazo.k12.contract.distribution.CommissionDetialContract;
import net.sylazo.k12.model.bean.CommissionDetailBean;
import net.sylazo.k12.presenter.distribution.CommissionDetialPresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.utils.ToastUtils;
import net.sylazo.k12.ui.distribution.utils.NumberFormatUtils;

/**
 * Detail of one commission order; the order id comes as the "id" extra.
 */
public class CommissionDetialActivity extends BaseMVPCompatActivity<CommissionDetialPresenter, CommissionDetialContract.Model>
        implements CommissionDetialContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commission_detial;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new CommissionDetialPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tvTitle)).setText("佣金详情");
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request starts only after the views are found, so the success callback can write to
        // them.
        mPresenter.getCommissionDetail(getIntent().getStringExtra("id"));
    }

    @Override
    public void getCommissionDetialSuccess(CommissionDetailBean bean) {
        setText(R.id.tvDetailOrderNum, bean.ordernum);
        setText(R.id.tvDetailUserName, bean.username);
        setText(R.id.tvDetailActualPrice, "￥" + NumberFormatUtils.keepTwoDecimals(bean.actualprice));
        setText(R.id.tvDetailRatio, bean.ratio);
        setText(R.id.tvDetailCashCount, "￥" + NumberFormatUtils.keepTwoDecimals(bean.cashcount));
        setText(R.id.tvDetailReturnLevel, bean.returnlevel);
        setText(R.id.tvDetailRequestTime, bean.request_time);
        LinearLayout products = findViewById(R.id.llDetailProducts);
        // Rows from an earlier response are removed first, so a second result doesn't double the
        // list.
        products.removeAllViews();
        // A null product list leaves the section empty.
        if (bean.productname != null) {
            for (CommissionDetailBean.ProductnameBean product : bean.productname) {
                TextView row = new TextView(this);
                // The padding is in pixels, not dp.
                row.setPadding(0, 12, 0, 12);
                row.setText(product.name + "  ￥" + NumberFormatUtils.keepTwoDecimals(product.price));
                products.addView(row);
            }
        }
    }

    @Override
    public void getCommissionDetialFail(String msg) {
        // On failure there is only a toast, and the fields keep their layout defaults.
        ToastUtils.showToast(msg);
    }

    /**
     * Every id passed here must refer to a TextView in this layout.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
