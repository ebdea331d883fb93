package net.sylazo.k12.sdk.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.tbruyelle.rxpermissions2.RxPermissions;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportActivity;

import net.sylazo.k12.sdk.rxbus.RxBus;
import net.sylazo.k12.sdk.rxbus.Subscribe;
import net.sylazo.k12.sdk.rxbus.ThreadMode;
import net.sylazo.k12.sdk.rxbus.TokenExpired;
import net.sylazo.k12.sdk.utils.AppManager;
import net.sylazo.k12.sdk.utils.ScreenUtils;
import net.sylazo.k12.sdk.utils.ToastUtils;
import net.sylazo.k12.sdk.widgets.LoadingDialog;

/**
 * Activity基类：布局、ButterKnife、RxBus 注册、Activity 栈、加载框与状态栏
 */
public abstract class BaseCompatActivity extends SupportActivity {
    /** 登录失效时打开的登录页 */
    private static final String LOGIN_ACTIVITY = "net.sylazo.k12.ui.login.LoginCodeActivity";

    protected RxPermissions mRxPermissions;
    protected LoadingDialog mLoadingDialog;
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId 可能先设置窗口特性或直接 finish，必须在 setContentView 之前
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        mRxPermissions = new RxPermissions(this);
        RxBus.get().register(this);
        AppManager.getAppManager().addActivity(this);
        initData();
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        RxBus.get().unRegister(this);
        AppManager.getAppManager().removeActivity(this);
        dismissLoading();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    /** initView 之前调用 */
    protected void initData() {
    }

    /**
     * 登录失效：由最上层页面打开登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenExpired(TokenExpired event) {
        if (AppManager.getAppManager().currentActivity() != this || LOGIN_ACTIVITY.equals(getClass().getName())) {
            return;
        }
        ToastUtils.showToast("登录已失效，请重新登录");
        startActivity(new Intent().setClassName(this, LOGIN_ACTIVITY));
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** 带上 intent 中的 extras */
    public void startActivity(Class<?> cls, Intent intent) {
        startActivity(new Intent(this, cls).putExtras(intent));
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void startNewActivity(@NonNull Class<?> cls) {
        startActivity(cls);
    }

    public void startNewActivity(@NonNull Class<?> cls, Bundle bundle) {
        startActivity(cls, bundle);
    }

    public void startNewActivityForResult(@NonNull Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(cls, bundle, requestCode);
    }

    public void showLoadingDialog() {
        showLoading(true, "加载中...");
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoading(cancelable, "加载中...");
    }

    public void showLoadingDialog(boolean cancelable, String msg) {
        showLoading(cancelable, msg);
    }

    public void hideLoadingDialog() {
        dismissLoading();
    }

    /**
     * 弹出加载提示框，复用同一个
     */
    public void showLoading(boolean cancelable, String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this, cancelable, msg);
        } else {
            mLoadingDialog.reset(cancelable, msg);
        }
        mLoadingDialog.show();
    }

    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    public void hideKeyboard() {
        hideKeyboard(this);
    }

    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 内容延伸到透明状态栏下
     */
    public void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 把占位 View 的高度设为状态栏高度
     */
    public void setStatusBarHeight(@IdRes int id) {
        View view = findViewById(id);
        if (view != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            view.getLayoutParams().height = ScreenUtils.getStatusBarHeight();
            view.requestLayout();
        }
    }
}
