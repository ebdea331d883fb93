/*
 * Second login step. The screen shows the phone number from the launching intent, runs a 60-second
 * cooldown before a code can be resent, and submits a login as soon as six digits are typed. The
 * presenter answers through loginBack, loginErrBack and sendMessageBack. On success the token and
 * user profile are stored in SpUtils, analytics and the push alias are set, and subscribers on
 * EventBus and RxBus are notified. The shared countdown timer is cancelled on the back key, the
 * close button, a successful login and destroy.
 */
package net.sylazo.k12.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.sylazo.k12.R;
import net.sylazo.k12.contract.login.CheckCodeLoginContract;
import net.sylazo.k12.event.LoginSuccessEvent;
import net.sylazo.k12.model.bean.CloseActivityBean;
import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.presenter.login.CheckCodeLoginPresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.rxbus.CourseRefresh;
import net.sylazo.k12.sdk.rxbus.RxBus;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.sdk.utils.StringUtils;
import net.sylazo.k12.sdk.utils.ToastUtils;
import net.sylazo.k12.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class CheckoutCodeLoginActivity extends BaseMVPCompatActivity<CheckCodeLoginContract.Presenter, CheckCodeLoginContract.Model> implements CheckCodeLoginContract.View, View.OnClickListener {
    @BindView(R.id.etCode)
    VerificationCodeEditText etCode;
    @BindView(R.id.titlelayout)
    RelativeLayout titlelayout;
    @BindView(R.id.tvReminder)
    TextView tvReminder;
    @BindView(R.id.btnAgainGetCode)
    TextView btnAgainGetCode;
    @BindView(R.id.tvErro)
    TextView tvErro;
    @BindView(R.id.rlLogining)
    RelativeLayout rlLogining;
    ImageView ivBack;
    private String phone;
    /**
     * Seconds left in the resend cooldown; shown on the button and reset to 60 when the timer
     * finishes.
     */
    private int time = 60;
    /**
     * The last code submitted for login, so the same six digits are not sent twice in a row.
     */
    private String oldCode = "";

    //创建一个倒数计时器
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Ticks every second for 60 seconds, and the first tick runs as soon as start is called,
        // so the label begins at 59s. These callbacks use btnAgainGetCode, so the timer must not
        // start before views are bound.
        @Override
        public void onTick(long millisUntilFinished) {
            --time;
            btnAgainGetCode.setText("重新获取(" + time + "s)");
        }

        @Override
        public void onFinish() {
            // Resets the counter so the next start counts down from 60 again.
            time = 60;
            btnAgainGetCode.setEnabled(true);
            btnAgainGetCode.setText("重新获取");
            timer.cancel();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key stops the cooldown; other keys pass straight through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //销毁定时器
            timer.cancel();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAgainGetCode:
                // The request signature is the MD5 of the phone number plus a fixed string, with a
                // further fixed suffix appended after hashing.
                String sign = phone + "sylazo";
                sign = StringUtils.MD5Ecode(sign);
                sign = sign + "SIGN_SALT_PLACEHOLDER";
                mPresenter.sendCode(phone, "login", sign);
                // Stays disabled until onFinish enables it, so a code cannot be requested again
                // during the cooldown.
                btnAgainGetCode.setEnabled(false);
                timer.start();
                break;
            case R.id.ivBack:
                timer.cancel();
                finish();
                break;
        }
        // Reports the click to Sensors Data after handling, for every view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void loginBack(LoginBean bean) {
        timer.cancel();
        ToastUtils.showToast("登录成功");
        startActivity(new Intent(CheckoutCodeLoginActivity.this, MainActivity.class));
        SpUtils.setIsGrade(true);
        SpUtils.setToken(bean.getToken());
        SpUtils.setUserId(bean.getUser_info().getId());
        SpUtils.setAvatar(bean.getUser_info().getAvatar());
        SpUtils.setphone(bean.getUser_info().getMobile());
        SpUtils.setUserName(bean.getUser_info().getNickname());
        mPresenter.setPersonMessage(SpUtils.getToken(), null, null, SpUtils.getGradeId(), null);
        BuryPoint();
        // Registers the stored user id as the push alias, with sequence 0.
        JPushInterface.setAlias(this, 0, SpUtils.getUserId());
        finish();
        // Posts one event on EventBus and two on RxBus so subscribers elsewhere learn that login
        // finished.
        EventBus.getDefault().post(new CloseActivityBean());
        RxBus.get().send(new CourseRefresh());
        RxBus.get().send(new LoginSuccessEvent());
    }

    //埋点基础数据
    private void BuryPoint() {
        try {
            // Login-success analytics event with the login method and the stored phone; JSON or
            // SDK errors are only printed.
            JSONObject properties = new JSONObject();
            properties.put("login_way", "code");
            properties.put("user_phone", SpUtils.getPhone());
            SensorsDataAPI.sharedInstance().track("sylazo_app_sylazo_LoginSucceed", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clearing oldCode lets the user type the same code again and trigger a new login. The field
     * is emptied and the error text is shown.
     */
    @Override
    public void loginErrBack() {
        oldCode = "";
        tvErro.setVisibility(View.VISIBLE);
        etCode.setText("");
    }

    @Override
    public void setPersonMessage() {

    }

    @Override
    public void sendMessageBack() {
        ToastUtils.showToast("发送成功");
        BuryPointCode();
    }

    //种类埋点
    private void BuryPointCode() {
        // Analytics event for a code request, tagged with type login and the stored phone.
        try {
            JSONObject properties = new JSONObject();
            properties.put("type", "login");
            properties.put("user_phone", SpUtils.getPhone());
            SensorsDataAPI.sharedInstance().track("sylazo_app_sylazo_GetPhoneCode", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @NotNull
    @Override
    public BasePresenter<?, ?> initPresenter() {
        return CheckCodeLoginPresenter.newInstance();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {


        // The phone comes from the launching intent and is used in the reminder text and the
        // resend signature.
        phone = getIntent().getStringExtra("phone");
        tvReminder.setText("短信验证码已发送至" + phone);
        // The cooldown starts at once because the reminder text says a code has already been sent.
        timer.start();
        // The back button lives inside the title layout and is looked up here instead of being
        // bound.
        ivBack = titlelayout.findViewById(R.id.ivBack);
        ivBack.setImageResource(R.mipmap.icon_close);
        titlelayout.findViewById(R.id.tvTitle).setVisibility(View.GONE);
        ivBack.setOnClickListener(this);
        btnAgainGetCode.setOnClickListener(this);
        btnAgainGetCode.setEnabled(false);
        //获得焦点
        etCode.setFocusable(true);
        //获得焦点
        etCode.setFocusableInTouchMode(true);
        etCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. The trimmed text is compared with oldCode, so a login fires
                // only when six characters are present and they differ from the last attempt.
                String code = etCode.getText().toString().trim();
                //当输入的内容足够6位并且新的验证码和上一次操作的验证码不等时再次请求登录
                if (code.length() == 6 && !oldCode.equals(code)) {
                    oldCode = code;
                    tvErro.setVisibility(View.GONE);
                    // Reads the phone from the intent again; it holds the same value as the phone
                    // field.
                    mPresenter.login("code", getIntent().getStringExtra("phone"), code, null);
                    hideKeyboard(CheckoutCodeLoginActivity.this);

                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkout_code_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled here as well, so no tick updates the button after the screen is destroyed by
        // some other path.
        timer.cancel();
        hideKeyboard(this);
    }


}
