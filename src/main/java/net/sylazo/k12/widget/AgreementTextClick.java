/*
 * A text span that, when tapped, opens AgreementActivity: type 0 opens it plainly, type 1 adds the
 * boolean extra "isPrivacy" set to true, and any other type starts nothing. The click is then
 * reported to the Sensors analytics helper, and the span text is drawn in the color_ec0000 color.
 */
package net.sylazo.k12.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.sylazo.k12.R;
import net.sylazo.k12.ui.register.AgreementActivity;

public class AgreementTextClick extends ClickableSpan {
    private Context context;
    private int type;
    public AgreementTextClick(Context context,int type){
        this.context = context;
        this.type = type;
    }
    @Override
    @SensorsDataInstrumented
    public void onClick(@NonNull View widget) {
        switch (type){
            case 0:
                Intent intent = new Intent(context, AgreementActivity.class);
                context.startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(context, AgreementActivity.class);
                intent1.putExtra("isPrivacy",true);
                context.startActivity(intent1);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Since super is not called, the default ClickableSpan styling, including its underline,
        // is not applied; only the color is set.
        ds.setColor(ContextCompat.getColor(context,R.color.color_ec0000));
    }

}
