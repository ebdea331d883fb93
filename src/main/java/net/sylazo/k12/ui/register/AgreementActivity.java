/*
 * Shows either the privacy policy or the user agreement in a WebView under a matching title,
 * chosen by a boolean intent extra; the back icon closes the screen.
 */
package net.sylazo.k12.ui.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.SupportActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.sylazo.k12.R;

import org.jetbrains.annotations.Nullable;

@SuppressLint("RestrictedApi")
public class AgreementActivity extends SupportActivity{
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // Called after setContentView so the findViewById lookups in initView find the inflated
        // views.
        initView(savedInstanceState);
    }

    WebView wv;
    ImageView ivBack;
    TextView tvTitle;
    private boolean isPrivacy = false;
    protected void initView(@Nullable Bundle savedInstanceState) {
        // A missing extra defaults to false, which selects the user agreement page.
        isPrivacy = getIntent().getBooleanExtra("isPrivacy", false);
        wv = findViewById(R.id.wv);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                // finish() does not end the method, so the click is still recorded by the
                // analytics helper after closing is requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (isPrivacy){
            // Title reads "privacy policy"; the other branch sets "user agreement".
            tvTitle.setText("隐私政策");
            wv.loadUrl("http://api.edu-app.example//mobile/app/privacy");
        }else {
            tvTitle.setText("用户协议");
            wv.loadUrl("http://api.edu-app.example//mobile/app/agreement");
        }

    }
}
