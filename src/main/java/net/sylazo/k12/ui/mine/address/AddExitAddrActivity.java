/*
 * Form screen that creates a shipping address, or edits one when an address object arrives in the
 * intent extra "address". initView fills the form and the state fields from that object. The
 * region popup then overwrites the province, city and area names and codes. The save action checks
 * the inputs and passes them, with isDefault and id, to the presenter. The screen closes itself
 * only through the addEditAddr view callback or the back button.
 */
package net.sylazo.k12.ui.mine.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sylazo.k12.R;
import net.sylazo.k12.contract.mine.address.AddEditAddrContract;
import net.sylazo.k12.model.bean.GetGoodAddrListBean;
import net.sylazo.k12.presenter.mine.address.AddEditAddrPresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.sdk.utils.ToastUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddExitAddrActivity extends BaseMVPCompatActivity<AddEditAddrContract.Presenter, AddEditAddrContract.Model> implements AddEditAddrContract.View, View.OnClickListener {
    @BindView(R.id.titlelayout)
    RelativeLayout titlelayout;
    private TextView tvRight;
    @BindView(R.id.tvName)
    EditText tvName;
    @BindView(R.id.tvPhone)
    EditText tvPhone;
    @BindView(R.id.tvRegion)
    TextView tvRegion;
    @BindView(R.id.tvDefault)
    TextView tvDefault;
    @BindView(R.id.etAddress)
    EditText etAddress;
    /**
     * Default flag, sent on save as the string "0" or "1". It is kept in step with the selected
     * state of ivDefault and the color of tvDefault.
     */
    private int isDefault = 0;
    /**
     * Non-null only in edit mode; it is read once from the intent in initView.
     */
    private GetGoodAddrListBean address;
    @BindView(R.id.ibRight)
    ImageButton ibRight;
    /**
     * Region codes from the popup. Each is replaced by "000000" when the popup gives none.
     */
    private String provice_id;
    private String city_id;
    private String area_id;
    /**
     * Region names passed to the presenter on save. They are set from the edited address or from
     * the popup.
     */
    private String provice;
    private String city;
    private String area;
    @BindView(R.id.ivDefault)
    ImageView ivDefault;
    /**
     * Id of the edited address, passed on save; it stays empty when creating a new one.
     */
    private String id ="";
    @BindView(R.id.ibBack)
    Button ibBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_exit_addr;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The title bar is a shared layout: its back button is hidden and its right-hand text
        // becomes the save button, handled in onClick under tvRight.
        titlelayout.findViewById(R.id.ibBack).setVisibility(View.GONE);
        tvRight = titlelayout.findViewById(R.id.tvRight);
        tvRight.setText("保存");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);
        ((TextView) titlelayout.findViewById(com.sobot.chat.R.id.tvTitle)).setText("新增地址");
        ibBack.setOnClickListener(this);
        // When the extra is absent the result is null, which means create mode, so the fields
        // below stay empty and the title keeps the new-address text.
        address = (GetGoodAddrListBean) getIntent().getSerializableExtra("address");
        ivDefault.setOnClickListener(this);
        if (address != null) {
            ((TextView) titlelayout.findViewById(com.sobot.chat.R.id.tvTitle)).setText("编辑地址");
            tvName.setText(address.getReceive_name());
            tvPhone.setText(address.getReceive_mobile());
            String detail_address = address.getDetail_address();
            // The whole text is put in the field, since saving it unedited sends it back as it is.
            etAddress.setText(detail_address);
            // Names are joined with no separator, the same way the region popup fills this field.
            tvRegion.setText(address.getProvince() + address.getCity() + address.getDistrict());
            if ("1".equals(address.getIs_default())) {
                //1为默认地址
                ivDefault.setSelected(true);
                isDefault = 1;
                tvDefault.setTextColor(getResources().getColor(R.color.red_F40000));
                // An address that is already the default cannot be unset here, because the toggle
                // loses its listener; a non-default address keeps the listener.
                ivDefault.setOnClickListener(null);
            } else {
                ivDefault.setSelected(false);
                isDefault = 0;
                tvDefault.setTextColor(getResources().getColor(R.color.gray_A3A3A3));
                ivDefault.setOnClickListener(this);
            }
            id = address.getId();
            provice = address.getProvince();
            city = address.getCity();
            area = address.getDistrict();
        }
        ibRight.setOnClickListener(this);
        tvRegion.setOnClickListener(this);
    }

    @NotNull
    @Override
    public BasePresenter<?, ?> initPresenter() {
        return AddEditAddrPresenter.getInstance();
    }

    @Override
    public void addEditAddr() {
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each case ends in break, and failed checks also break out early, so the click tracking
        // call after the switch runs for every click.
        switch (v.getId()) {
            case R.id.ibBack:
                finish();
                break;
            case R.id.tvRegion:
            case R.id.ibRight:
                hideKeyboard();
                // A new popup is built on each click and starts at a fixed preset region. Its
                // listener only writes the chosen values back into the fields and tvRegion.
                ChangeAddressPopwindow popwindow = new ChangeAddressPopwindow(AddExitAddrActivity.this);
                popwindow.setAddress("北京", "北京市", "东城区");
                popwindow.showAtLocation(tvRegion, Gravity.BOTTOM, 0, 0);
                popwindow.setAddresskListener(new ChangeAddressPopwindow.OnAddressCListener() {
                    @Override
                    public void onClick(String province, String city, String area, String provinceID, String cityID, String areaID) {
                        tvRegion.setText(province + city + area);
                        AddExitAddrActivity.this.provice = province;
                        // 缺少下级区域时沿用上级名称
                        AddExitAddrActivity.this.city = TextUtils.isEmpty(city) ? province : city;
                        AddExitAddrActivity.this.area = TextUtils.isEmpty(area) ? (TextUtils.isEmpty(city) ? province : city) : area;
                        AddExitAddrActivity.this.provice_id = TextUtils.isEmpty(provinceID) ? "000000" : provinceID;
                        AddExitAddrActivity.this.city_id = TextUtils.isEmpty(cityID) ? "000000" : cityID;
                        AddExitAddrActivity.this.area_id = TextUtils.isEmpty(areaID) ? "000000" : areaID;
                    }
                });
                break;
            case R.id.ivDefault:
                // Flips the flag between 0 and 1 and sets the icon state and label color to match.
                if (isDefault == 0) {
                    ivDefault.setSelected(true);
                    isDefault = 1;
                    tvDefault.setTextColor(getResources().getColor(R.color.red_F40000));
                } else {
                    ivDefault.setSelected(false);
                    isDefault = 0;
                    tvDefault.setTextColor(getResources().getColor(R.color.gray_A3A3A3));
                }
                break;
            case R.id.tvRight:
                // Inputs are trimmed, so entries of only whitespace count as empty or too short in
                // the checks below.
                String username = tvName.getText().toString().trim();
                String phoneNumber = tvPhone.getText().toString().trim();
                String region = tvRegion.getText().toString().trim();
                String addressDetail = etAddress.getText().toString().trim();
                // Checks run in this order, and only the first failure is shown as a toast.
                if (!isCellphone(phoneNumber)) {
                    ToastUtils.showToast("手机号格式不对");
                    break ;
                }
                if ("".equals(region)) {
                    ToastUtils.showToast("请选择所在地区");
                    break ;
                }
                if (addressDetail.length() < 5) {
                    ToastUtils.showToast("详细地址至少5个字");
                    break ;
                }
                // Length counts UTF-16 chars: a two-character name passes and a one-character name
                // fails.
                if (username.length() < 2 || username.length() > 25) {
                    ToastUtils.showToast("收货人姓名字符为2-25个字");
                    break ;
                }
                // The screen stays open at this point; it closes only when addEditAddr is called
                // back on this view.
                mPresenter.addEditAddr(SpUtils.getToken(), username, phoneNumber, provice, city, area, addressDetail, isDefault + "", id);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 验证手机格式
     */
    public static boolean isCellphone(String str) {
        Pattern p = null;
        Matcher m = null;
        boolean b = false;
        // Requires exactly 11 digits with the first being 1. A "1" followed by ten digits passes,
        // while a leading "+" or a 10-digit number fails. A fresh Pattern is compiled on each
        // call.
        p = Pattern.compile("^[1][0-9]{10}$"); // 验证手机号
        m = p.matcher(str);
        b = m.matches();
        return b;
    }

}
