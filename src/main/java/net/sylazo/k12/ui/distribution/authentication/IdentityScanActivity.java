/*
 * Guides the user through a three-step real-name check: capture an ID card, review or edit the
 * name and number, then see the verified result. Tapping the card image asks for camera permission
 * and opens CropCardActivity. Its result fills the id, name, birthday and address fields and moves
 * the screen to step two. Typing in the edit texts keeps those fields in sync through
 * afterTextChanged. Confirm validates the input locally, then calls the presenter's realNameAuth
 * and, on success, postIdentity. Only postIdentitySuccess reaches step three and stores flag "2",
 * which finishIdentityAuthentication reads to close the opening screen too.
 */
package net.sylazo.k12.ui.distribution.authentication;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baijiayun.live.ui.utils.DisplayUtils;

import io.reactivex.functions.Consumer;

import java.text.ParseException;

import net.sylazo.k12.Event;
import net.sylazo.k12.R;
import net.sylazo.k12.contract.distribution.IdentityScanContract;
import net.sylazo.k12.model.bean.IDCardBean;
import net.sylazo.k12.presenter.distribution.IdentityScanPresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.rxbus.RxBus;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.sdk.utils.ToastUtils;
import net.sylazo.k12.ui.distribution.CropCardActivity;
import net.sylazo.k12.ui.distribution.utils.IDCard;

public class IdentityScanActivity extends BaseMVPCompatActivity<IdentityScanPresenter, IdentityScanContract.Model> implements IdentityScanContract.View, TextWatcher {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.identity_scan_pic)
    ImageView identityScanPic;
    @BindView(R.id.identity_scan_content_layout)
    RelativeLayout identityScanContentLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.identity_scan_pic_rz)
    ImageView identityScanPicRz;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.identity_scan_pic_person_info_layout)
    LinearLayout identityScanPicPersonInfoLayout;
    @BindView(R.id.identity_scan_camera)
    View identityScanCamera;
    @BindView(R.id.identity_scan_pic_hint_layout)
    LinearLayout identityScanPicHintLayout;
    @BindView(R.id.identity_scan_pic_info_layout)
    LinearLayout identityScanPicInfoLayout;
    @BindView(R.id.identity_scan_warn_tx)
    TextView identityScanWarnTx;
    @BindView(R.id.identity_scan_warn_access_authentication)
    TextView identityScanWarnAccessAuthentication;
    @BindView(R.id.identity_scan_warn_layout)
    LinearLayout identityScanWarnLayout;
    @BindView(R.id.identity_scan_confirm)
    TextView identityScanConfirm;
    @BindView(R.id.identity_scan_pic_bac)
    View identityScanPicBac;
    @BindView(R.id.identity_scan_pic_layout)
    RelativeLayout identityScanPicLayout;

    Drawable failDrawable;
    IdentityScanActivity mContext;
    /**
     * These four strings start empty and are what confirm validates and sends to the presenter; id
     * and name also mirror the edit texts.
     */
    String id = "";
    String name = "";
    String birthday = "";
    String address = "";
    int dp10;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Needed because getDrawable(int) on a Context exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView(Bundle savedInstanceState) {
        mContext = this;
        tvRight.setText("关闭");
        tvTitle.setText("身份认证");
        failDrawable = getDrawable(R.mipmap.img_distribution_identity_scan);
        //添加监听
        etId.addTextChangedListener(this);
        etName.addTextChangedListener(this);
        dp10 = DisplayUtils.dip2px(mContext, 10);
        // Every visit starts at step one, showing the capture hint with confirm disabled.
        updateUiStepOne();
    }


    /**
     * Step one shows the photo hint over a 274dp background, hides the edit form and person info,
     * and disables confirm until data exists.
     */
    private void updateUiStepOne() {
        tvRight.setVisibility(View.GONE);
        identityScanPic.setImageResource(R.mipmap.img_distribution_identity_scan);
        identityScanPicRz.setVisibility(View.INVISIBLE);
        identityScanCamera.setVisibility(View.VISIBLE);
        identityScanPic.setEnabled(true);
        setLayoutHeight(identityScanContentLayout, DisplayUtils.dip2px(mContext, 274));
        setLayoutHeight(identityScanPicBac, DisplayUtils.dip2px(mContext, 274));
        identityScanPicHintLayout.setVisibility(View.VISIBLE);
        identityScanPicInfoLayout.setVisibility(View.GONE);
        identityScanConfirm.setEnabled(false);
        identityScanConfirm.setVisibility(View.VISIBLE);
        identityScanWarnTx.setText(R.string.identity_step_one_warn);
        identityScanWarnLayout.setVisibility(View.VISIBLE);
        identityScanWarnAccessAuthentication.setVisibility(View.GONE);
        identityScanPicPersonInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Step two shrinks the image background to 150dp to make room for the edit form, and enables
     * confirm.
     */
    private void updateUiStepTwo() {
        setData();
        tvRight.setVisibility(View.GONE);
        identityScanPic.setImageResource(R.mipmap.img_distribution_identity_scan_edit);
        identityScanPic.setEnabled(true);
        identityScanPicRz.setVisibility(View.INVISIBLE);
        identityScanCamera.setVisibility(View.VISIBLE);
        identityScanCamera.setPadding(0, 0, 0, 0);
        setLayoutHeight(identityScanContentLayout, DisplayUtils.dip2px(mContext, 274));
        setLayoutHeight(identityScanPicBac, DisplayUtils.dip2px(mContext, 150));
        identityScanPicHintLayout.setVisibility(View.GONE);
        identityScanPicInfoLayout.setVisibility(View.VISIBLE);
        identityScanConfirm.setEnabled(true);
        identityScanConfirm.setVisibility(View.VISIBLE);
        identityScanWarnTx.setText(R.string.identity_step_two_warn);
        identityScanWarnLayout.setVisibility(View.VISIBLE);
        identityScanWarnAccessAuthentication.setVisibility(View.GONE);
        identityScanPicPersonInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Step three disables the image so no new scan can start, hides confirm and the warning, and
     * shows the person info and the close button.
     */
    private void updateUiStepThree() {
        setData();
        identityScanPic.setImageResource(R.mipmap.img_distribution_identity_scan_success);
        tvRight.setVisibility(View.VISIBLE);
        identityScanPic.setEnabled(false);
        identityScanPicRz.setVisibility(View.VISIBLE);
        identityScanCamera.setVisibility(View.GONE);
        setLayoutHeight(identityScanContentLayout, DisplayUtils.dip2px(mContext, 300));
        setLayoutHeight(identityScanPicBac, DisplayUtils.dip2px(mContext, 300));
        identityScanPicHintLayout.setVisibility(View.GONE);
        identityScanPicInfoLayout.setVisibility(View.GONE);
        identityScanConfirm.setEnabled(false);
        identityScanConfirm.setVisibility(View.GONE);
        identityScanWarnLayout.setVisibility(View.GONE);
        identityScanWarnAccessAuthentication.setVisibility(View.VISIBLE);
        identityScanPicPersonInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the current name and id into both the preview labels and the edit texts.
     */
    private void setData() {
        tvName.setText(name);
        tvId.setText(id);

        // The listeners must be off while the texts are set. Otherwise etName.setText would fire
        // afterTextChanged, which reads the not-yet-updated etId (for example an empty one) into
        // id, and the next line would then write that stale value back.
        etId.removeTextChangedListener(this);
        etName.removeTextChangedListener(this);

        etName.setText(name);
        etId.setText(id);

        etId.addTextChangedListener(this);
        etName.addTextChangedListener(this);
    }

    //修改高度
    private void setLayoutHeight(View v, int h) {
        // Changes the view's existing layout params in place, so the view must already have them.
        // requestLayout makes the new height take effect.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = h;
        v.requestLayout();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_scan;
    }


    @OnClick({R.id.ivBack, R.id.tvRight, R.id.identity_scan_pic, R.id.identity_scan_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finishIdentityAuthentication();
                break;
            case R.id.tvRight:
                finishIdentityAuthentication();
                break;
            case R.id.identity_scan_pic:
                // The card scan opens only after camera permission is granted. Its outcome comes
                // back through onActivityResult.
                mRxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) {
                                if (granted) {
                                    CropCardActivity.newInstance(IdentityScanActivity.this, CropCardActivity.TYPE_ID_CARD);
                                } else {
                                    ToastUtils.showToast("请开启相关权限");
                                }
                            }
                        });
                break;
            case R.id.identity_scan_confirm:
                // The name is checked first and then the number; either failure shows a toast and
                // sends nothing.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("姓名输入不符合规则");
                    return;
                }
                try {
                    if (!IDCard.IDCardValidate(id)) {
                        ToastUtils.showToast("身份证号输入不符合规则");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("身份证号输入不符合规则");
                    return;
                }
                // This dialog stays open through both network steps and is closed only in the fail
                // callbacks or postIdentitySuccess.
                showLoadingDialog(false, "正在认证信息");
                mPresenter.realNameAuth(name, id);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result carrying an "id_bean" extra fills the
        // fields.
        if (resultCode == RESULT_OK) {
            IDCardBean idCardBean = (IDCardBean) data.getSerializableExtra("id_bean");
            if (idCardBean != null) {
                id = idCardBean.getId();
                name = idCardBean.getName();
                // Birthday and address are replaced only when the scan supplied them, so an
                // earlier value survives a scan that lacks them.
                if (!TextUtils.isEmpty(idCardBean.getBirthDay())) {
                    birthday = idCardBean.getBirthDay();
                }
                if (!TextUtils.isEmpty(idCardBean.getResidence())) {
                    address = idCardBean.getResidence();
                }
                updateUiStepTwo();
            }
        }
        // Manual input moves to step two using whatever id and name are already held, which are
        // empty strings on a first visit.
        if (resultCode == CropCardActivity.RESULT_CODE_INPUT) {
            updateUiStepTwo();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read whichever one changed, so id, name and the preview labels always
        // match the edit texts.
        id = etId.getText().toString();
        name = etName.getText().toString();

        tvId.setText(id);
        tvName.setText(name);
    }

    @Override
    public void onBackPressedSupport() {
        finishIdentityAuthentication();
    }

    private void finishIdentityAuthentication() {
        // Flag "2" is stored only on a completed check; only then is the opening screen told to
        // close as well.
        if (TextUtils.equals(SpUtils.getFrRzInfo(), "2")) {
            RxBus.get().send(new Event.identityAuthenticationfinsh());
        }
        finish();
    }

    @Override
    public void realNameAuthSuccess() {
        // Verification passed, so the same dialog now shows the submission message while the
        // identity details are posted.
        showLoadingDialog(false, "提交中...");
        mPresenter.postIdentity(id, name, birthday, address);
    }

    @Override
    public void realNameAuthFail(String msg) {
        hideLoadingDialog();
        ToastUtils.showToast("身份认证失败，请核对身份信息");
    }

    @Override
    public void postIdentitySuccess() {
        hideLoadingDialog();
        updateUiStepThree();
        // Saving the flag, name and number lets other screens and finishIdentityAuthentication
        // know the check is done.
        SpUtils.setFrRzInfo("2");
        SpUtils.setFrRealName(name);
        SpUtils.setFrIdNumber(id);
    }

    @Override
    public void postIdentityFail(String msg) {
        hideLoadingDialog();
        ToastUtils.showToast(msg);
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new IdentityScanPresenter();
    }
}
