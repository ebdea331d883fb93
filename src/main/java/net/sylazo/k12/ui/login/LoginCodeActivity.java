/*
 * SMS-code login entry screen. The user enters a phone number, accepts the agreement and taps the
 * get-code button, which is enabled only while the trimmed number has 11 characters. Once the
 * number also passes RegexUtils.isMobileNO, the button opens SlideValidateActivity with the phone
 * and "login". sendMessageBack, the presenter's callback, opens CheckoutCodeLoginActivity with the
 * phone and closes this screen. The other buttons switch to password login, registration or
 * MainActivity, and each of them finishes this screen. It stays subscribed to EventBus until
 * onDestroy and finishes on any CloseActivityBean.
 */
package net.sylazo.k12.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import net.sylazo.k12.R;
import net.sylazo.k12.contract.login.SendCodeContract;
import net.sylazo.k12.model.bean.CloseActivityBean;
import net.sylazo.k12.presenter.login.SendCodePresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.utils.RegexUtils;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.sdk.utils.StringUtils;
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
 * 短信验证码登陆
 */
public class LoginCodeActivity extends BaseMVPCompatActivity<SendCodeContract.Presenter,SendCodeContract.Model> implements SendCodeContract.View, View.OnClickListener {


    @BindView(R.id.btnPasswordLogin)
    Button btnPasswordLogin;

    @BindView(R.id.btnGetCode)
    TextView btnGetCode;

    @BindView(R.id.come_main)
    Button come_main;

    @BindView(R.id.etPhone)
    EditText etPhone;

    @BindView(R.id.tvErro)
    TextView tvErro;

    @BindView(R.id.titlelayout)
    RelativeLayout titlelayout;

    @BindView(R.id.tvAgreement)
    TextView tvAgreement;

    @BindView(R.id.checkbox)
    CheckBox checkBox;

    ImageView ivBack;
    TextView tvRight;

    /**
     * Holds the launching Intent's "phone" extra, used only to prefill etPhone.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the current trimmed phone from the field, not from the extra, and hands it to
     * CheckoutCodeLoginActivity. It then sends the analytics event and finishes.
     */
    @Override
    public void sendMessageBack() {

        Intent intent = new Intent(LoginCodeActivity.this, CheckoutCodeLoginActivity.class);
        intent.putExtra("phone", etPhone.getText().toString().trim());
        startActivity(intent);
        BuryPoint();
        finish();
    }

    /**
     * Sends the "sylazo_app_sylazo_GetPhoneCode" event with type "login" and the untrimmed field
     * text, so any spaces the user typed are reported as entered. Exceptions from building the
     * JSON or tracking are caught and printed.
     */
    private void BuryPoint(){
        try {

            JSONObject properties = new JSONObject();
            properties.put("type","login");
            properties.put("user_phone", etPhone.getText().toString());
            SensorsDataAPI.sharedInstance().track("sylazo_app_sylazo_GetPhoneCode",properties);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_code;
    }

    @NotNull
    @Override
    public BasePresenter<?, ?> initPresenter() {
        return SendCodePresenter.newInstance();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        ivBack = titlelayout.findViewById(R.id.ivBack);
        ivBack.setImageResource(R.mipmap.icon_close);
        ivBack.setOnClickListener(this);
        come_main.setOnClickListener(this);

        tvRight = titlelayout.findViewById(R.id.tvRight);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("注册");
        tvRight.setOnClickListener(this);

        View tvTitle = titlelayout.findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.GONE);

        btnPasswordLogin.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        phone = getIntent().getStringExtra("phone");
        // The prefill happens before the watcher is attached, so the watcher does not fire. The
        // explicit check below sets the initial state instead: an 11-character extra enables the
        // button at once, and an empty field leaves it disabled.
        if (!"".equals(phone)) {
            etPhone.setText(phone);
        }
        if (etPhone.getText().toString().trim().length()!=11){
            btnGetCode.setEnabled(false);
        } else {
            btnGetCode.setEnabled(true);
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder(tvAgreement.getText().toString());

        // Uses the same offsets as the password screen: characters 10 to 15 pass 0 and characters
        // 17 to 22 pass 1. The agreement text must therefore have at least 23 characters or
        // setSpan throws.
        spannableString.setSpan(new AgreementTextClick(this, 0), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementTextClick(this, 1), 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        tvAgreement.setText(spannableString);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit. Only the trimmed length is checked here; the click
                // handler adds the format check.
                if (etPhone.getText().toString().trim().length()==11){
                    btnGetCode.setEnabled(true);
                } else {
                    btnGetCode.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(CloseActivityBean event){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        hideKeyboard(this);

    }

    @Override
    public void onClick(View view) {
        // Trimmed field text; it is never null but may be empty.
        String phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.btnPasswordLogin:
                Intent intent = new Intent(LoginCodeActivity.this, LoginActivity.class);
                if (phone != null && phone.length()>0) {
                    intent.putExtra("phone", phone);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.come_main:
                // Enters MainActivity without logging in, and sets IsGrade true as loginBack does.
                startActivity(new Intent(LoginCodeActivity.this,MainActivity.class));
                finish();
                SpUtils.setIsGrade(true);
                break;
            case R.id.btnGetCode:
                // The format is checked first (length 11 and RegexUtils.isMobileNO), then the
                // agreement checkbox. Only the first failure is shown.
                if (phone != null && phone.length() == 11 && RegexUtils.isMobileNO(phone)) {
                    if (checkBox.isChecked()){
                        String sign = StringUtils.MD5Ecode(phone+ "sylazo") + "SIGN_SALT_PLACEHOLDER";
                        // Opens slide validation with the trimmed phone and the string "login"; no
                        // code request is made from this handler.
                        SlideValidateActivity.Companion.start(LoginCodeActivity.this,phone,"login");
                    }else {
                        ToastUtils.showToast("请您先阅读并同意用户协议及隐私政策的相关内容");
                    }

                } else {
                    ToastUtils.showToast("请输入正确的手机号");
                }
                break;
            case R.id.tvRight:
                Intent intentReg = new Intent(LoginCodeActivity.this,RegisterActivity.class);
                // The register screen gets the phone only when the field is non-empty.
                if (!TextUtils.isEmpty(phone) && phone.length()>0){
                    intentReg.putExtra("phone",phone);
                }
                startActivity(intentReg);
                finish();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

}
