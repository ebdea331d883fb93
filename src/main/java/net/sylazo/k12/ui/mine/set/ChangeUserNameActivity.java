/*
 * Screen for editing the user's nickname. initView fills the field from the "name" intent extra
 * and wires the back, confirm and clear controls. Confirm sends the trimmed name through the
 * presenter, and the setPersonMessage callback then saves that name locally and closes the screen.
 * While the text is being edited, the clear button is shown only when the field holds text.
 */
package net.sylazo.k12.ui.mine.set;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.sylazo.k12.R;
import net.sylazo.k12.contract.mine.set.ChangeUserNameContract;
import net.sylazo.k12.presenter.mine.set.ChageUserNamePresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.sdk.utils.ToastUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangeUserNameActivity extends BaseMVPCompatActivity<ChangeUserNameContract.Presenter, ChangeUserNameContract.Model>
        implements ChangeUserNameContract.View {


    @BindView(R.id.titlelayout) RelativeLayout titlelayout;
    @BindView(R.id.etName) EditText etName;
    /**
     * Not bound by annotation: initView finds it inside titlelayout, so it is null until initView
     * has run.
     */
    TextView tvRight;
    @BindView(R.id.ibClear) ImageButton ibClear;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        etName.setText(getIntent().getStringExtra("name"));
        titlelayout.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ChangeUserNameActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView textView = titlelayout.findViewById(R.id.tvTitle);
        textView.setText("修改昵称");
        tvRight =  titlelayout.findViewById(R.id.tvRight);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("确定");
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Whitespace is trimmed before the check, so "  a  " becomes "a", has length 1,
                // and only shows the toast.
                String name = etName.getText().toString().trim();
                // Only the lower bound of two characters is enforced here.
                if (!(name.length() >=2) ){
                    ToastUtils.showToast("昵称为2-10个字");
                } else {
                    // Only the name is sent; the other three profile fields are passed as null.
                    mPresenter.setPersonMessage(SpUtils.getToken(), name,null,null,null);
                }
                // The click is tracked whether or not the name passed the check.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ibClear.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                etName.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both callbacks update the clear button. beforeTextChanged sees the old text and
        // onTextChanged sees the new text, so the final visibility follows the text after each
        // edit.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.toString().length() > 0) {
                    ibClear.setVisibility(View.VISIBLE);
                } else {
                    ibClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    ibClear.setVisibility(View.VISIBLE);
                } else {
                    ibClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_user_name;
    }

    @NotNull
    @Override
    public BasePresenter<?,?> initPresenter() {
        // The presenter comes from a shared getInstance rather than a new object for each screen.
        return ChageUserNamePresenter.getInstance();
    }


    /**
     * Invoked as the success callback for the request sent from the confirm button.
     */
    @Override
    public void setPersonMessage() {
        // Re-reads and trims the field rather than reusing the value that was sent, so the stored
        // name matches the request only if the text was not edited in between.
        SpUtils.setUserName(etName.getText().toString().trim());
        finish();
    }
}
