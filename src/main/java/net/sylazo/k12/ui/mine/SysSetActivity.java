/*
 * Runs the settings screen: initView points every bound row and button at this activity's onClick,
 * which either opens another screen or asks for confirmation through showDialog. The confirm
 * buttons of the unsubscribe and logout dialogs call the presenter from initPresenter, and the
 * presenter reports back through cancellatUserInfo, exitLogin and exitActivity. The field mDialog
 * holds the dialog most recently shown, and the button listeners and cancellatUserInfo dismiss it
 * through that field, so a dialog must have been shown first. Local logout clears stored
 * preferences, posts a CourseRefresh event on RxBus, resets the push alias to an empty string and
 * records an analytics event before finishing.
 */
package net.sylazo.k12.ui.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.sylazo.k12.R;
import net.sylazo.k12.contract.mine.SysSetContract;
import net.sylazo.k12.presenter.mine.ExitLoginPresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.rxbus.CourseRefresh;
import net.sylazo.k12.sdk.rxbus.RxBus;
import net.sylazo.k12.sdk.utils.DataCleanManager;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.sdk.utils.ToastUtils;
import net.sylazo.k12.ui.register.AgreementActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class SysSetActivity extends BaseMVPCompatActivity<SysSetContract.Presenter, SysSetContract.Model> implements SysSetContract.View, View.OnClickListener {

    @BindView(R.id.titlelayout)
    RelativeLayout titlelayout;
    @BindView(R.id.rlChangePassword)
    RelativeLayout rlChangePassword;
    @BindView(R.id.rlClear)
    RelativeLayout rlClear;
    @BindView(R.id.rlAboutMine)
    RelativeLayout rlAboutMine;
    @BindView(R.id.tvClear)
    TextView tvClear;
    @BindView(R.id.agreementLayout)
    RelativeLayout agreementLayout;
    @BindView(R.id.privacyLayout)
    RelativeLayout privacyLayout;
    @BindView(R.id.unsubscribeLayout)
    RelativeLayout unsubscribeLayout;
    @BindView(R.id.btnExitLogin)
    Button btnExitLogin;
    /**
     * Replaced by each showDialog call; dismissing always goes through this field, so only the
     * latest dialog can be closed this way.
     */
    private Dialog mDialog;
    /**
     * Shared by the navigation cases in onClick and only meaningful for the click that set it.
     */
    private Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        titlelayout.findViewById(R.id.btnBack).setOnClickListener(this);
        ((TextView) titlelayout.findViewById(R.id.tvTitle)).setText("设置");
        // User info is requested with the stored token as soon as the view is set up, before any
        // listener is attached.
        mPresenter.getUserInfo(SpUtils.getToken());
        rlChangePassword.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        btnExitLogin.setOnClickListener(this);
        rlAboutMine.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        unsubscribeLayout.setOnClickListener(this);
        // The cache size string is shown as is and drawn gray only when it equals "0K", otherwise
        // dark; any exception leaves the label as the layout defines it.
        try {
            String cacheSize = DataCleanManager.getTotalCacheSize(this);
            tvClear.setText(cacheSize);
            if ("0K".equals(cacheSize)) {
                tvClear.setTextColor(getResources().getColor(R.color.gray_A3A3A3));
            } else {
                tvClear.setTextColor(getResources().getColor(R.color.black_222222));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every listener set in initView is this activity, so the view id picks the action.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.rlChangePassword:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.rlClear://清除缓存//Do the operations of clear cache
                showDialog("您确定清除缓存?", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        mDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // After clearing, the label is set to fixed text and gray rather than
                        // measured again.
                        DataCleanManager.clearAllCache(SysSetActivity.this);
                        tvClear.setText("0M");
                        tvClear.setTextColor(getResources().getColor(R.color.gray_A3A3A3));
                        mDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case R.id.rlAboutMine:// 关于我们//About us
                intent = new Intent(SysSetActivity.this, AboutMineActivity.class);
                startActivity(intent);
                break;
            case R.id.agreementLayout://服务协议//Service agreement
                intent = new Intent(SysSetActivity.this, AgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.privacyLayout://隐私条例//Privacy regulations
                intent = new Intent(SysSetActivity.this, AgreementActivity.class);
                intent.putExtra("isPrivacy", true);
                startActivity(intent);
                break;
            case R.id.unsubscribeLayout://注销
                showDialog("注销后账号内数据将全部清空\n注意！此操作无法恢复", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        mDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The dialog stays open here; cancellatUserInfo dismisses it once the
                        // presenter reports success.
                        mPresenter.cancellatUserInfo(SpUtils.getToken(), "reset");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case R.id.btnExitLogin://退出//Do exit operation
                showDialog("确定退出登录吗？", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        mDialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The token is read before SpUtils.clearAll runs, and all local cleanup
                        // happens at once without waiting for the presenter's reply.
                        mPresenter.exitLogin(SpUtils.getToken());
                        RxBus.get().send(new CourseRefresh());
                        SpUtils.clearAll();
                        JPushInterface.setAlias(SysSetActivity.this, 0, "");
                        mDialog.dismiss();
                        //logout BurryPoint
                        logoutBurryPoint();
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            default:
                break;
        }
        // Every click handled here, including those that only open a dialog, is reported once;
        // dialog buttons report their own clicks separately.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 退出埋点//logout BurryPoint
     */
    private void logoutBurryPoint() {
        // Builds a JSON object with the stored phone and tracks one logout event; JSON or tracking
        // errors are printed and swallowed so the logout steps that follow still run.
        try {
            JSONObject bean = new JSONObject();
            bean.put("user_phone", SpUtils.getPhone());
            SensorsDataAPI.sharedInstance().track("sylazo_app_sylazo_LogoutSucceed", bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The left listener goes to the cancel button and the right one to the confirm button; the
     * dialog wraps its content and the activity window is dimmed until the dialog is dismissed.
     */
    public void showDialog(String content, View.OnClickListener leftBtnListener,
                           View.OnClickListener rightBtnListener) {
        mDialog = new Dialog(this); //dialog_sure
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sure, null);
        mDialog.setContentView(view);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window win = mDialog.getWindow();
        lp.copyFrom(win.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        win.setAttributes(lp);

        // Back key and outside touches cannot close it, so the two button listeners are the only
        // way out.
        mDialog.setCancelable(false);

        initDialogView(view, content, leftBtnListener, rightBtnListener);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The activity window drops to 0.7 alpha with dimming enabled; the dismiss listener below
        // brings it back to 1.0.
        layoutParams.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(layoutParams);
        // Runs on any dismissal, whichever button caused it, so the activity window is always
        // restored.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                // FLAG_DIM_BEHIND is cleared with the alpha going back to 1.0.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    private void initDialogView(View view, String content,
                                View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener) {
        // The views are looked up in the inflated dialog layout, not in the activity.
        TextView tvReminder = view.findViewById(R.id.tvReminder);
        tvReminder.setText(content);

        Button btnActCancel = view.findViewById(R.id.btn_cancel);
        Button btnActSure = view.findViewById(R.id.btn_sure);

        btnActCancel.setOnClickListener(leftBtnListener);
        btnActSure.setOnClickListener(rightBtnListener);
    }

    @NotNull
    @Override
    public BasePresenter<?, ?> initPresenter() {
        // The presenter comes from a shared instance returned by getInstance.
        return ExitLoginPresenter.getInstance();
    }

    @Override
    public void cancellatUserInfo() {
        ToastUtils.showToast("注销成功");
        RxBus.get().send(new CourseRefresh());
        SpUtils.clearAll();
        JPushInterface.setAlias(this, 0, "");
        mDialog.dismiss();
        //logout BurryPoint
        logoutBurryPoint();
        finish();
    }

    @Override
    public void exitLogin() {
        ToastUtils.showToast("退出登录成功");
    }

    @Override
    public void exitActivity() {
        finish();
    }
}
