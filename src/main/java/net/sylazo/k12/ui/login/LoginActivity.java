/*
 * Password login screen. initView wires up the title bar and the agreement links. It also adds two
 * text watchers that enable the login button only when the trimmed phone has exactly 11 characters
 * and the trimmed password has at least 8. onClick checks the input again before calling the
 * presenter's login, and the presenter answers through loginBack. loginBack stores the user data
 * in SpUtils, reports the login, announces it on EventBus and RxBus, and opens MainActivity. The
 * activity stays subscribed to EventBus from initView until onDestroy, so a CloseActivityBean
 * posted anywhere finishes it. The other buttons switch to the register or code-login screens and
 * finish this one.
 */
package net.sylazo.k12.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import net.sylazo.k12.R;
import net.sylazo.k12.contract.login.LoginContract;
import net.sylazo.k12.event.LoginSuccessEvent;
import net.sylazo.k12.model.bean.CloseActivityBean;
import net.sylazo.k12.model.bean.LoginBean;
import net.sylazo.k12.presenter.login.LoginPresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.rxbus.CourseRefresh;
import net.sylazo.k12.sdk.rxbus.RxBus;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.sdk.utils.ToastUtils;
import net.sylazo.k12.ui.main.MainActivity;
import net.sylazo.k12.ui.register.RegisterActivity;
import net.sylazo.k12.widget.AgreementTextClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * 登陆页
 */
public class LoginActivity extends BaseMVPCompatActivity<LoginContract.Presenter,LoginContract.Model> implements LoginContract.View,View.OnClickListener {


    @BindView(R.id.btnLogin)
    TextView btnLogin;

    @BindView(R.id.btnCodeLogin)
    Button btnCodeLogin;

    @BindView(R.id.etPhone)
    EditText etPhone;

    @BindView(R.id.etPassword)
    EditText etPassword;

    @BindView(R.id.titlelayout)
    RelativeLayout titlelayout;

    @BindView(R.id.checkbox)
    CheckBox checkBox;

    @BindView(R.id.tvAgreement)
    TextView tvAgreement;

    ImageView ivBack;
    TextView tvRight;

    /**
     * Holds the launching Intent's "phone" extra. It is read in initView and used only to prefill
     * etPhone; onClick declares its own local of the same name.
     */
    private String phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Success callback from the presenter. The SpUtils writes must come first, because
     * setPersonMessage, BuryPoint and setAlias read the token, grade id, phone and user id back
     * from SpUtils rather than from loginBean.
     */
    @Override
    public void loginBack(LoginBean loginBean) {
        ToastUtils.showToast("登录成功");
        SpUtils.setphone(loginBean.getUser_info().getMobile());
        SpUtils.setAvatar(loginBean.getUser_info().getAvatar());
        SpUtils.setToken(loginBean.getToken());
        SpUtils.setUserId(loginBean.getUser_info().getId());
        SpUtils.setUserName(loginBean.getUser_info().getNickname());

        mPresenter.setPersonMessage(SpUtils.getToken(),null,null,SpUtils.getGradeId(),null);
        BuryPoint();

        // Sets the stored user id as the push alias, with 0 as the sequence argument.
        JPushInterface.setAlias(this, 0, SpUtils.getUserId());
        finish();
        // The post reaches every registered CloseActivityBean subscriber. That includes this
        // activity's messageEventBus, which calls finish again, and any open LoginCodeActivity,
        // which closes as well.
        EventBus.getDefault().post(new CloseActivityBean());

        RxBus.get().send(new CourseRefresh());
        RxBus.get().send(new LoginSuccessEvent());

        // MainActivity is started after both buses have been notified. IsGrade is set true after
        // that, the same as the come_main path on the code-login screen.
        startActivity(new Intent(LoginActivity.this,MainActivity.class));
        SpUtils.setIsGrade(true);

    }


    /**
     * Presenter callback for setPersonMessage; the screen does nothing when that request returns.
     */
    @Override
    public void setPersonMessage() {

    }

    /**
     * Sends the "sylazo_app_sylazo_LoginSucceed" analytics event with login_way "password" and the
     * phone read from SpUtils, so it must run after loginBack has stored the phone. Every
     * exception from building the JSON or tracking is caught and printed, so tracking cannot break
     * the login flow.
     */
    private void BuryPoint(){
        try {
            JSONObject properties = new JSONObject();
            properties.put("login_way","password");
            properties.put("user_phone", SpUtils.getPhone());
            SensorsDataAPI.sharedInstance().track("sylazo_app_sylazo_LoginSucceed",properties);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @NotNull
    @Override
    public BasePresenter<?, ?> initPresenter() {
        return LoginPresenter.newInstance();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroy. EventBus rejects registering the same object twice.
        EventBus.getDefault().register(this);
        // ivBack and tvRight are not bound fields; they are looked up here inside the included
        // title layout.
        ivBack = titlelayout.findViewById(R.id.ivBack);
        ivBack.setImageResource(R.mipmap.icon_close);
        ivBack.setOnClickListener(this);

        tvRight = titlelayout.findViewById(R.id.tvRight);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("注册");
        tvRight.setOnClickListener(this);

        View tvTitle = titlelayout.findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.GONE);

        btnCodeLogin.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        phone = getIntent().getStringExtra("phone");

        SpannableStringBuilder spannableString = new SpannableStringBuilder(tvAgreement.getText().toString());

        // Makes two ranges of the layout's agreement text clickable: characters 10 to 15 pass 0 to
        // AgreementTextClick, and characters 17 to 22 pass 1. setSpan throws if the text has fewer
        // than 23 characters, so the layout string and these offsets must change together.
        spannableString.setSpan(new AgreementTextClick(this, 0), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementTextClick(this, 1), 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers taps to the clickable spans. The transparent
        // highlight hides the pressed colour.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        tvAgreement.setText(spannableString);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule to both fields, so editing either one
                // re-evaluates the button. For example, an 11-character phone with an 8-character
                // password enables it, and the same phone with 7 characters disables it.
                if (etPhone.getText().toString().trim().length()!=11||etPassword.getText().toString().trim().length()<8){
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setEnabled(true);
                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etPhone.getText().toString().trim().length()!=11||etPassword.getText().toString().trim().length()<8){
                    btnLogin.setEnabled(false);
                } else {
                    btnLogin.setEnabled(true);
                }
            }
        });

        // This runs after the watchers are attached, so prefilling the phone fires
        // afterTextChanged. That recomputes the button state against the still-empty password,
        // which leaves the button disabled.
        if (!"".equals(phone)){
            etPhone.setText(phone);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        hideKeyboard(this);

    }

    /**
     * Runs on the main thread whatever thread posted the event. It closes this screen when
     * loginBack or another screen posts CloseActivityBean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(CloseActivityBean event){
        finish();
    }

    @Override
    public void onClick(View view) {
        // Trimmed field text; it is never null but may be empty.
        String phone=etPhone.getText().toString().trim();
        switch (view.getId()){
            case R.id.btnLogin:
                String password=etPassword.getText().toString().trim();
                // The checks run in this order and only the first failure is shown: password
                // length 8 to 20, then the agreement checkbox, then a phone length of exactly 11.
                // For example, a 21-character password with the box unchecked shows only the
                // over-20 message.
                if (password.length()<8){
                    ToastUtils.showToast("请输入8位及以上含字母数字的密码");
                }else if (password.length()>20){
                    ToastUtils.showToast("密码不能超过20位，请重新输入密码");
                }else if (!checkBox.isChecked()){
                    ToastUtils.showToast("请您先阅读并同意用户协议及隐私政策的相关内容");
                }else if (phone.length()==11){
                    mPresenter.login("password",phone,null,password);
                }else {
                    ToastUtils.showToast("请输入正确手机号");
                }


                break;
            case R.id.ivBack:
                finish();
                break;
            // Leaving for registration or code login finishes this screen, so Back does not return
            // here.
            case R.id.tvRight://注册
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                finish();
                break;

            case R.id.btnCodeLogin:
                Intent intent = new Intent(LoginActivity.this, LoginCodeActivity.class);
                // Passes the trimmed phone, even when empty. The code-login screen prefills it
                // only when it is non-empty.
                if (phone != null) {
                    intent.putExtra("phone", phone);
                }
                startActivity(intent);
                finish();
                break;
        }
    }

}
