/*
 * Runs the registration step where the user enters the SMS code sent to a phone number and chooses
 * a password. initView reads the phone from the launching Intent, starts the shared 60-second
 * resend countdown and wires the buttons. onClick validates input and hands it to the presenter,
 * whose results come back through setPassword, errSetPassword, sendMessageBack and registered. The
 * timer and the time counter together drive the resend button's label and enabled state, and each
 * exit path in onClick, onKeyDown, setPassword and the dialog cancels the timer.
 */
package net.sylazo.k12.ui.register;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.sylazo.k12.R;
import net.sylazo.k12.contract.register.SetPasswordContract;
import net.sylazo.k12.model.bean.CloseActivityBean;
import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.presenter.register.SetPasswordPresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.sdk.utils.StringUtils;
import net.sylazo.k12.sdk.utils.ToastUtils;
import net.sylazo.k12.ui.login.LoginActivity;
import net.sylazo.k12.ui.login.LoginCodeActivity;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class SetPasswordActivity extends BaseMVPCompatActivity<SetPasswordContract.Presenter, SetPasswordContract.Model> implements SetPasswordContract.View, View.OnClickListener {
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.btnAgainGetCode)
    Button btnAgainGetCode;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.tvErro)
    TextView tvErro;
    @BindView(R.id.tvReminder)
    TextView tvReminder;
    @BindView(R.id.btnLogin)
    TextView btnLogin;
    @BindView(R.id.titlelayout)
    RelativeLayout titlelayout;
    /**
     * Seconds left before a resend is allowed; onTick decrements it and onFinish resets it to 60,
     * so it must start at 60 to match the timer's 60 000 ms length.
     */
    private int time = 60;

    /**
     * Set in initView from the "phone" Intent extra and reused for the reminder text, the resend
     * signature, the password request and the extra passed to LoginActivity.
     */
    private String phone;
    /**
     * Holds the latest dialog from showDialog; the dialog button listeners dismiss it through this
     * field, so each showDialog call replaces the one they act on.
     */
    private Dialog mDialog;

    /**
     * Not bound by annotation; initView finds it inside the title layout and turns it into a close
     * button.
     */
    ImageView ivBack;

    /**
     * Counts 60 s in 1 s steps while the resend button is disabled; onTick writes to
     * btnAgainGetCode, so start() is only called after the views are bound, as in initView and
     * onClick.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Uses the shared counter rather than millisUntilFinished, e.g. from 60 the first tick
            // shows 59s.
            time--;
            btnAgainGetCode.setText("重新获取" + "(" + time + "s)");
        }

        @Override
        public void onFinish() {
            // Resets the counter so the next start() counts from 60 again; registered also calls
            // this method directly to free the button early, and the cancel below then stops the
            // running countdown.
            time = 60;
            btnAgainGetCode.setEnabled(true);
            btnAgainGetCode.setText("重新获取");
            timer.cancel();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stops the countdown before the back press closes the screen, so ticks no longer update
        // the button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            timer.cancel();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public void setPersonMessage() {

    }

    /**
     * Success callback: hides the error, stores the mobile and token, posts CloseActivityBean,
     * sends the stored grade id with the new token and other profile fields null, stops the
     * countdown, records the success event, then opens LoginActivity with the phone when it is
     * non-empty.
     */
    @Override
    public void setPassword(LoginBean loginBean) {
        tvErro.setVisibility(View.GONE);
        ToastUtils.showToast("注册成功");
        SpUtils.setphone(loginBean.getUser_info().getMobile());
        EventBus.getDefault().post(new CloseActivityBean());
        SpUtils.setToken(loginBean.getToken());
        mPresenter.setPersonMessage(loginBean.getToken(), null, null, SpUtils.getGradeId(), null);
        timer.cancel();
        BuryPointRegistSuccess();
        Intent intent = new Intent(this, LoginActivity.class);
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phone", phone);
        }
        startActivity(intent);
        finish();
    }


    /**
     * Failure callback; tvErro stays visible until a later success hides it.
     */
    @Override
    public void errSetPassword() {
        tvErro.setVisibility(View.VISIBLE);
    }

    /**
     * Called after a resend succeeds; also records the code-request analytics event.
     */
    @Override
    public void sendMessageBack() {
        ToastUtils.showToast("发送成功");
        BuryPointCode();
    }

    /**
     * Shown when the phone is already registered: the left button ends the countdown early through
     * onFinish and keeps the user here, while the right button opens LoginCodeActivity, cancels
     * the timer and closes this screen.
     */
    @Override
    public void registered() {
        showDialog("该手机号已注册上清北，请直接登录？", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                timer.onFinish();
                mDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(SetPasswordActivity.this, LoginCodeActivity.class);
                startActivity(intent);
                mDialog.dismiss();
                timer.cancel();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Builds a title-less dialog sized to wrap its content and dims this activity to alpha 0.7
     * while it is shown; the dismiss listener sets alpha back to 1.
     */
    public void showDialog(String msg, View.OnClickListener onLeft, View.OnClickListener onRight) {
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_sure, null);
        mDialog.setContentView(view);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        window.setAttributes(params);
        // Back presses and outside taps do not close it, so only the two buttons dismiss it and
        // restore the alpha.
        mDialog.setCancelable(false);
        initDialogView(view, msg, onLeft, onRight);

        WindowManager.LayoutParams activityParams = getWindow().getAttributes();
        activityParams.alpha = 0.7f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getWindow().setAttributes(activityParams);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                getWindow().setAttributes(params);

            }
        });
    }

    /**
     * The left listener goes to btn_cancel and the right one to btn_sure, whose label is
     * overwritten here.
     */
    private void initDialogView(View view, String msg, View.OnClickListener onLeft, View.OnClickListener onRight) {
        final TextView msgView = view.findViewById(R.id.tvReminder);
        msgView.setText(msg);

        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnSure = view.findViewById(R.id.btn_sure);
        btnSure.setText("去登录 ");
        btnCancel.setOnClickListener(onLeft);
        btnSure.setOnClickListener(onRight);

    }

    @NotNull
    @Override
    public BasePresenter<?, ?> initPresenter() {
        return SetPasswordPresenter.newInstance();
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {



        // The screen starts with the resend button disabled and counting down, since the reminder
        // below tells the user a code was already sent.
        btnAgainGetCode.setEnabled(false);
        timer.start();
        btnAgainGetCode.setEnabled(false);

        phone = getIntent().getStringExtra("phone");
        tvReminder.setText("短信验证码已发送至" + phone);


        btnAgainGetCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);





        titlelayout.findViewById(R.id.tvTitle).setVisibility(View.GONE);
        titlelayout.findViewById(R.id.iv_setting).setVisibility(View.GONE);
        // The back icon is reused as a close button; its click is handled by the iv_back case in
        // onClick.
        ivBack = titlelayout.findViewById(R.id.iv_back);
        ivBack.setImageResource(R.mipmap.icon_close);
        ivBack.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAgainGetCode:
                // The button is only clickable after onFinish has re-enabled it, so time is back
                // at 60 whenever this branch runs.
                btnAgainGetCode.setEnabled(false);
                // The request signature is the MD5 of the phone with a fixed suffix, followed by a
                // constant string.
                String sign = StringUtils.MD5Ecode(phone + "sylazo") + "SIGN_SUFFIX_PLACEHOLDER";
                mPresenter.sendCode(phone, "register", sign);
                timer.start();
                break;
            case R.id.btnLogin:
                String code = etCode.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // Both values are trimmed, and the checks run in order so only one toast shows:
                // empty code, then empty password, then length.
                if ("".equals(code)) {
                    ToastUtils.showToast("请输入验证码");
                } else if ("".equals(password)) {
                    ToastUtils.showToast("请输入密码");
                } else {
                    // Length must be 8 to 20 inclusive after trimming, e.g. 7 characters is
                    // rejected and 20 is accepted.
                    if (!(password.length() >= 8 && password.length() <= 20)) {
                        ToastUtils.showToast("密码8-20位");
                    } else {
                        mPresenter.setPassword(phone, code, password);
                    }
                }

                break;
            case R.id.iv_back:
                timer.cancel();
                finish();

                break;
            default:
                break;
        }
        // Every click, including ids that fall to default, is reported to the analytics helper
        // after handling.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 发送验证码
     * 注册页面
     */
    private void BuryPointCode() {
        // Tracks the code-request event with type register and the phone from SpUtils; any
        // exception is printed and ignored, so an analytics failure does not interrupt the flow.
        try {

            JSONObject obj = new JSONObject();
            obj.put("type", "register");
            obj.put("user_phone", SpUtils.getPhone());
            SensorsDataAPI.sharedInstance().track("sylazo_app_sylazo_GetPhoneCode", obj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册成功
     */
    private void BuryPointRegistSuccess() {
        // Same pattern for the registration-success event; setPassword stores the mobile just
        // before calling this.
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_phone", SpUtils.getPhone());
            SensorsDataAPI.sharedInstance().track("sylazo_app_sylazo_RegisterSuccessed", obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
