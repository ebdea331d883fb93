/*
 * Shows the opening identity-check screen, where confirm opens IdentityScanActivity and back
 * closes this screen. The screen registers on the bus in initView and unregisters in onDestroy.
 * While registered, the finish event that the scan screen sends after a completed check also
 * closes this screen, so the user returns past both.
 */
package net.sylazo.k12.ui.distribution.authentication;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.sylazo.k12.Event;
import net.sylazo.k12.R;
import net.sylazo.k12.sdk.base.activity.BaseCompatActivity;
import net.sylazo.k12.sdk.rxbus.RxBus;
import net.sylazo.k12.sdk.rxbus.Subscribe;
import net.sylazo.k12.sdk.rxbus.ThreadMode;

public class IdentityAuthenticationActivity extends BaseCompatActivity {

    @BindView(R.id.identity_confirm)
    Button mConfirm;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_identity_authentication;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText("身份认证");
        RxBus.get().register(this);
    }

    /**
     * Runs on the main thread when the scan screen reports a finished check, closing this screen
     * too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReciverBusEvent(Event.identityAuthenticationfinsh identityAuthenticationfinsh) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        RxBus.get().unRegister(this);
    }

    @OnClick({R.id.ivBack, R.id.identity_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.identity_confirm:
                startActivity(IdentityScanActivity.class);
                break;
        }
    }

}
