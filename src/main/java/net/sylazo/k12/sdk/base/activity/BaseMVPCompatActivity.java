package net.sylazo.k12.sdk.base.activity;

import android.support.annotation.NonNull;

import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.IBaseActivity;
import net.sylazo.k12.sdk.base.IBaseModel;

/**
 * MVP Activity基类：initView 之前创建并绑定 presenter，销毁时解绑
 */
public abstract class BaseMVPCompatActivity<P extends BasePresenter, M extends IBaseModel>
        extends BaseCompatActivity implements IBaseActivity {

    protected P mPresenter;

    @NonNull
    public abstract BasePresenter initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        super.initData();
        mPresenter = (P) initPresenter();
        if (mPresenter != null) {
            mPresenter.attachMV(mPresenter.getModel(), this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachMV();
        }
    }
}
