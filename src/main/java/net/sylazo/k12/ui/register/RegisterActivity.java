/*
 * Collects a phone number for registration and gates the get-code action on an 11-character entry,
 * a number check and a ticked agreement box before handing off to slide validation. When the
 * send-code contract reports back through sendMessageBack, the screen opens SetPasswordActivity
 * with the trimmed number and records an analytics event. initView registers the activity on the
 * default EventBus and onDestroy unregisters it; while registered, any posted CloseActivityBean
 * finishes it.
 */
package net.sylazo.k12.ui.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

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
import net.sylazo.k12.ui.login.LoginCodeActivity;
import net.sylazo.k12.ui.login.SlideValidateActivity;
import net.sylazo.k12.widget.AgreementTextClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class RegisterActivity extends BaseMVPCompatActivity<SendCodeContract.Presenter, SendCodeContract.Model> implements SendCodeContract.View, View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvErro)
    TextView tvErro;
    @BindView(R.id.btnGetCode)
    TextView btnGetCode;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.titlelayout)
    RelativeLayout titlelayout;
    /**
     * Not bound by annotation; both are looked up inside titlelayout in initView and stay null
     * until then.
     */
    ImageView ivBack;
    TextView tvRight;
    @BindView(R.id.checkbox)
    CheckBox checkBox;

    /**
     * The number is re-read from the input field here, so the current field text becomes the
     * "phone" extra.
     */
    @Override
    public void sendMessageBack() {
        Intent intent = new Intent(this, SetPasswordActivity.class);
        intent.putExtra("phone", etPhone.getText().toString().trim());
        startActivity(intent);
        BuryPointCode();
    }

    /**
     * Records the code-request event with type "register", taking the phone from SpUtils rather
     * than the input field. Any exception from building the JSON or tracking is printed and
     * swallowed, so it cannot stop the navigation already started.
     */
    private void BuryPointCode(){
        try {
            JSONObject properties = new JSONObject();
            properties.put("type", "register"); // 验证码获取方式：注册register
            properties.put("user_phone", SpUtils.getPhone()); // 手机号码
            SensorsDataAPI.sharedInstance().track("sylazo_app_sylazo_GetPhoneCode", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @NotNull
    @Override
    public BasePresenter<?, ?> initPresenter() {
        return SendCodePresenter.newInstance();
    }

    private String phone;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // titlelayout must already be bound here, since the title-bar views are searched inside
        // it.
        ivBack = titlelayout.findViewById(R.id.ivBack);
        ivBack.setImageResource(R.mipmap.icon_close);
        ivBack.setOnClickListener(this);
        tvRight = titlelayout.findViewById(R.id.tvRight);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("已注册，去登录");
        tvRight.setOnClickListener(this);
        TextView tvTitle = titlelayout.findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.GONE);
        phone = getIntent().getStringExtra("phone");
        // An absent extra gives null, which is not equal to "", so setText is still called with
        // it; only an empty string skips prefilling.
        if (!"".equals(phone)) {
            etPhone.setText(phone);
        }

        // Attaches two AgreementTextClick spans, over characters 10–16 with argument 0 and 17–23
        // with argument 1. The layout text must be at least 23 characters long, or setSpan throws.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tvAgreement.getText().toString());
        spannableStringBuilder.setSpan(new AgreementTextClick(this, 0), 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AgreementTextClick(this, 1), 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets clickable spans react to taps; the transparent highlight removes
        // the tint on a pressed span.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        tvAgreement.setText(spannableStringBuilder);

        btnGetCode.setOnClickListener(this);
        // Mirrors the watcher below, so a prefilled entry enables the button at once. For example,
        // " 12345678901 " trims to 11 characters and enables it, while 10 characters leave it
        // disabled.
        if (etPhone.getText().toString().trim().length() != 11) {
            btnGetCode.setEnabled(false);
        } else {
            btnGetCode.setEnabled(true);
        }
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only length is tested while typing; the number check happens on click.
                if (etPhone.getText().toString().trim().length() == 11) {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any CloseActivityBean posted on the default bus closes this screen, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEventBus(CloseActivityBean msg) {
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Overwrites phone with the trimmed input on every click, replacing the value taken from
        // the intent.
        phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btnGetCode:
                // Failing the length or RegexUtils check shows the error text. A valid number with
                // an unticked box instead shows a toast asking the user to accept the agreement
                // and privacy policy.
                if (phone.length() == 11 && RegexUtils.isMobileNO(phone)) {
                    if (checkBox.isChecked()) {
                        String sign = StringUtils.MD5Ecode(phone + "YOUR_SIGN_SALT") + "YOUR_SIGN_SECRET";
                        // 滑块验证
                        SlideValidateActivity.Companion.start(this, phone, "regist");
                    } else {
                        ToastUtils.showToast("请您先阅读并同意用户协议及隐私政策的相关内容");
                    }
                } else {
                    tvErro.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvRight:
                // Passes the current input on as the "phone" extra, then finishes this screen.
                Intent intent = new Intent(RegisterActivity.this, LoginCodeActivity.class);
                intent.putExtra("phone", etPhone.getText().toString().trim());
                startActivity(intent);
                finish();
                break;
            case R.id.ivBack:
                finish();
                break;
            default:
                break;
        }
        // Runs after the switch for every clicked view, including ones that requested finish.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
