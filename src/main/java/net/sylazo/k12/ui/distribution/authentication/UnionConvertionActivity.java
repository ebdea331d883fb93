/*
 * Shows a remote page in a WebView, stretches the surrounding layout to the page's rendered height
 * and, in create mode, lets the user accept terms and ask the presenter to create a union. The
 * WebViewClient shows a loading dialog on every page start. Shortly after each finish it either
 * reloads a page that rendered too short or sizes the layout and shows the create controls for
 * TYPE_CREATE. The check box state is copied into isAgreenUnionConvertion, which gates the confirm
 * click. The presenter answers through createUnionSuccess or createUnionFail, and the lifecycle
 * methods pause, blank and destroy the WebView.
 */
package net.sylazo.k12.ui.distribution.authentication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.sylazo.k12.R;
import net.sylazo.k12.contract.distribution.CreateUnionContract;
import net.sylazo.k12.presenter.distribution.CreateUnionPresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.utils.ScreenUtils;
import net.sylazo.k12.sdk.utils.ToastUtils;
import net.sylazo.k12.ui.distribution.utils.InterceptLinearLayout;
import net.sylazo.k12.ui.webview.WebViewActivity;

@SuppressLint("NewApi")
public class UnionConvertionActivity extends BaseMVPCompatActivity<CreateUnionPresenter, CreateUnionContract.Model>
        implements CreateUnionContract.View, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.union_convertion_webview)
    WebView unionConvertionWebview;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.union_convertion_check_button)
    RadioButton unionConvertionCheckButton;
    @BindView(R.id.union_convertion_check_layout)
    InterceptLinearLayout unionConvertionCheckLayout;
    @BindView(R.id.union_convertion_confirm)
    TextView unionConvertionConfirm;
    @BindView(R.id.button_layout)
    LinearLayout buttonLayout;
    @BindView(R.id.union_content_layout)
    RelativeLayout unionContentLayout;
    @BindView(R.id.create_hint)
    TextView createHint;
    @BindView(R.id.tvConvertion)
    TextView tvConvertion;

    /**
     * Launch mode from the "intentType" extra: TYPE_CREATE shows the button row and hint, and any
     * other value, including the default 0, hides them.
     */
    int type = 0;
    public final static int TYPE_CREATE = 1;
    public final static int TYPE_LOOK = 2;
    /**
     * Mirrors the radio button; only onCheckedChanged writes it, and onViewClicked reads it to
     * allow or refuse creation.
     */
    boolean isAgreenUnionConvertion = false;
    boolean isCanCreateUnion = false;
    /**
     * Reloads done after short renders. It is never reset, so the activity reloads at most three
     * times in its life: checks with 0, 1 and 2 pass, and the check with 3 fails.
     */
    int reloadCount = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setStatusBarHeight(R.id.status_bar_stub);
        setStatusBarHeight(R.id.status_bar_stub_scroll);
        setStatusBarTransparent();
        type = getIntent().getIntExtra("intentType", 0);


        // The activity listens itself, so every change to the button, by touch or by setChecked
        // from the check row, updates the agreement flag.
        unionConvertionCheckButton.setOnCheckedChangeListener(this);
        WebSettings settings = unionConvertionWebview.getSettings();
        settings.setBuiltInZoomControls(false); // 页面内容内置缩放，默认false
        settings.setJavaScriptEnabled(true);
        // Wide viewport together with overview mode zooms the page out to fit its width to the
        // WebView.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        unionConvertionWebview.loadUrl("https://api.union-portal.example/mobile/app/allyCreate");
        unionConvertionWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every load, reloads included, so the dialog stays up through retries;
                // it is hidden only in the sizing branch below.
                showLoadingDialog(true, "正在加载界面");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The height is read 50 ms after onPageFinished, on the looper of the thread that
                // creates this Handler.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //得到WebView的内容高度
                        int webviewHeight = (int) (unionConvertionWebview.getContentHeight() * unionConvertionWebview.getScale());
                        // A height under 200 px is taken as a failed render and the page is loaded
                        // again, at most three times; then the page is shown as it is.
                        if (webviewHeight < 200 && reloadCount++ < 3) {
                            unionConvertionWebview.loadUrl("https://api.union-portal.example/mobile/app/allyCreate");
                        } else {
                            //设置内容布局的高度
                            //当测量出来的高度小于屏幕高度，设置为屏幕高度
                            if (webviewHeight < ScreenUtils.getScreenHeight()) {
                                webviewHeight = ScreenUtils.getScreenHeight();
                            }
                            // The LayoutParams height is changed in place, so requestLayout is
                            // needed for the new height to take effect.
                            unionContentLayout.getLayoutParams().height = webviewHeight;
                            unionContentLayout.requestLayout();
                            if (type == TYPE_CREATE) {
                                buttonLayout.setVisibility(View.VISIBLE);
                                createHint.setVisibility(View.VISIBLE);
                            } else {
                                buttonLayout.setVisibility(View.GONE);
                                createHint.setVisibility(View.GONE);
                            }
                            hideLoadingDialog();
                        }
                    }
                }, 50L);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Asks for a window with no title bar as a side effect of returning the layout id.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_union_convertion;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new CreateUnionPresenter();
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isAgreenUnionConvertion = isChecked;
        // Reports the change to the analytics SDK as a view click.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }


    @OnClick({R.id.back, R.id.union_convertion_check_layout, R.id.union_convertion_confirm, R.id.tvConvertion})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.union_convertion_check_layout:
                // Toggles through setChecked, which fires onCheckedChanged, so the flag itself is
                // updated there and not here.
                unionConvertionCheckButton.setChecked(!isAgreenUnionConvertion);
                break;
            case R.id.union_convertion_confirm:
                // Creation goes to the presenter only after the user has agreed; otherwise a toast
                // asks for agreement and nothing is sent.
                if (isAgreenUnionConvertion) {
                    mPresenter.createUnion();
                } else {
                    ToastUtils.showToast("创建联盟需同意《启航联盟服务协议》");
                }
                break;
            case R.id.tvConvertion:
                // WebViewActivity receives the page address and title in a Bundle under the
                // "init_param" extra.
                Bundle mBundle = new Bundle();
                mBundle.putString("url", "https://api.union-portal.example/mobile/app/allyAgreement");
                mBundle.putString("title", "启航联盟服务协议");
                startActivity(new Intent(this,WebViewActivity.class).putExtra("init_param",mBundle));
                break;
        }
    }

    @Override
    public void createdUnion(String unionId) {

    }

    @Override
    public void createUnionSuccess() {
        // On success the pending screen opens and this activity finishes, so Back does not return
        // here.
        hideLoadingDialog();
        startActivity(new Intent(this, CreateUnionPendingActivity.class));
        finish();
    }

    @Override
    public void createUnionFail(String msg) {
        // Shows the message only when it is non-empty, then opens IdentityAuthenticationActivity
        // without finishing this one, so Back returns here.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
        hideLoadingDialog();
        startActivity(new Intent(this, IdentityAuthenticationActivity.class));
    }


    /**
     * The action should be TYPE_CREATE or TYPE_LOOK. NEW_TASK lets a non-activity context start
     * it, and CLEAR_TOP clears any activities above an existing instance in the task.
     */
    public static void intentUnionConvertionActivity(Context mContext, int action) {
        Intent mIntent = new Intent(mContext, UnionConvertionActivity.class);
        mIntent.putExtra("intentType", action);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (unionConvertionWebview != null) {
            // pauseTimers pauses JavaScript and layout timers for all WebViews in the process, not
            // just this one; onResume resumes them.
            unionConvertionWebview.pauseTimers();
        }
        // When finishing, loads a blank page to stop the current one and swaps in an empty
        // FrameLayout, which detaches the bound views from the window.
        if (isFinishing()) {
            if (unionConvertionWebview != null) {
                unionConvertionWebview.loadUrl("about:blank");
            }
            setContentView(new FrameLayout(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (unionConvertionWebview != null) {
            unionConvertionWebview.resumeTimers();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from unionContentLayout and destroyed only when both fields are
        // still set, and this happens before super.onDestroy.
        if (unionConvertionWebview != null) {
            if (unionContentLayout != null) {
                unionContentLayout.removeView(unionConvertionWebview);
                unionConvertionWebview.destroy();
            }
        }
        super.onDestroy();
    }
}
