/*
 * A dialog that asks the user to accept the user agreement and the privacy policy. onCreate builds
 * the message with the two titles as AgreementTextClick spans of type 0 and 1, made tappable with
 * LinkMovementMethod. It wires the No and Yes buttons to the listener given through
 * setOnAuthorizationOnclickListener. Neither button handler dismisses the dialog itself.
 */
package net.sylazo.k12.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import net.sylazo.k12.R;

/**
 * Description:用户协议和隐私政策弹窗，不可取消，只能同意或不同意
 */
public class AgreementDialog extends Dialog {

    private OnAuthorizationOnclickListener mListener;

    public AgreementDialog(Context context) {
        super(context, R.style.CoreDialog);
        // Back presses and outside taps do not close the dialog, so it closes only through a
        // dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        TextView tvContent = findViewById(R.id.tvAgreementContent);
        // The two titles open the agreement (type 0) and the privacy text (type 1).
        String agreement = "《用户协议》";
        String privacy = "《隐私政策》";
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用！在使用前请仔细阅读");
        // Each span covers exactly one title: start is taken before the append and the end after
        // it. The 14-character intro puts the first span at 14 to 20. EXCLUSIVE_EXCLUSIVE keeps
        // the text appended later from joining the span.
        int start = text.length();
        text.append(agreement);
        text.setSpan(new AgreementTextClick(getContext(), 0), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append("和");
        start = text.length();
        text.append(privacy);
        text.setSpan(new AgreementTextClick(getContext(), 1), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append("。我们会按照上述条款收集和使用您的个人信息，点击“同意”即表示您已阅读并同意全部条款。");
        tvContent.setText(text);
        // Without LinkMovementMethod, the clickable spans would not receive taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a colored background from flashing on the tapped title.
        tvContent.setHighlightColor(Color.TRANSPARENT);
        findViewById(R.id.tvAgreementNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, both buttons do nothing.
                if (mListener != null) {
                    mListener.onNoClick();
                }
            }
        });
        findViewById(R.id.tvAgreementYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onYesClick();
                }
            }
        });
    }

    /**
     * The handlers read mListener at click time, so the listener may be set before or after the
     * dialog is shown.
     */
    public void setOnAuthorizationOnclickListener(OnAuthorizationOnclickListener listener) {
        mListener = listener;
    }

    public interface OnAuthorizationOnclickListener {
        void onNoClick();

        void onYesClick();
    }
}
