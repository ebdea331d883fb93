/*
 * Builds and immediately shows a full-width dialog pinned to the bottom of the screen, in which a
 * teacher's lesson is rated on four aspects and a written comment can be entered. The constructor
 * shows the dialog first and only then configures its window and looks up the views. Four rating
 * bars write their value, cut to a whole number, into the public rating fields. Callers read those
 * fields and getContent() when the commit listener fires, then call dismiss(). A text watcher
 * grays out and disables the commit button while the comment is 1 to 4 characters long.
 */
package net.sylazo.k12.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.sylazo.k12.R;

/**
 * Description : 教师课堂评价
 */
public class EvaluateDialog {
    /**
     * Window of the already shown dialog; every view below is looked up from it, not from an
     * inflated view.
     */
    private final Window mWindow;
    private final AlertDialog mDialog;
    private Context mContext;
    private ImageView mIvCancel;
    private EditText mEtContent;
    private TextView mTvCommit;
    //教学内容
    public int rating1 = 5;
    //语言表达能力
    public int rating2 = 5;
    //师生互动
    public int rating3 = 5;
    //基础知识
    public int rating4 = 5;

    public EvaluateDialog(@NonNull Context context) {
        mContext = context;
        mDialog = new AlertDialog.Builder(mContext).create();
        mDialog.setCancelable(false);
        // The dialog is shown before its window is set up, because AlertDialog installs its own
        // content when first shown and would replace a layout set earlier.
        mDialog.show();
        mWindow = mDialog.getWindow();
        // AlertDialog sets this flag when its own content has no text input, which would keep the
        // soft keyboard from opening for the comment field.
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Display d = mWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = mWindow.getAttributes(); // 获取对话框当前的参数值
        // Width becomes the display width in pixels, for example 1080 on a 1080-pixel-wide screen.
        p.width = d.getWidth(); // 宽度设置为全屏
        mWindow.setAttributes(p);
        mWindow.setContentView(R.layout.dialog_teacher_evaluate);
        // Transparent window background so only the layout's own background is drawn, without the
        // default dialog frame.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setGravity(Gravity.BOTTOM); //底部显示
        initView();
    }

    private void initView() {
        mIvCancel = mWindow.findViewById(R.id.iv_cancel);
        CustomRatingBar rb_teach_content = mWindow.findViewById(R.id.rb_teach_content);
        CustomRatingBar rb_language_ability = mWindow.findViewById(R.id.rb_language_ability);
        CustomRatingBar rb_interaction = mWindow.findViewById(R.id.rb_interaction);
        CustomRatingBar rb_knowledge_base = mWindow.findViewById(R.id.rb_knowledge_base);
        mEtContent = mWindow.findViewById(R.id.et_content);
        mTvCommit = mWindow.findViewById(R.id.tv_commit);

        rb_teach_content.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The cast drops the fraction, so a reported 3.5 is stored as 3; the other three
                // listeners do the same.
                rating1 = (int) RatingCount;
            }
        });

        rb_language_ability.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                rating2 = (int) RatingCount;
            }
        });

        rb_interaction.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                rating3 = (int) RatingCount;
            }
        });

        rb_knowledge_base.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                rating4 = (int) RatingCount;
            }
        });

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().length();
                // Only lengths 1 to 4 gray out the button. "abc" (3) disables it, while empty text
                // (0) and "hello" (5) both enable it.
                if (length >= 1 && length < 5) {
                    mTvCommit.setBackground(mContext.getResources().getDrawable(R.drawable.shape_commit_gray_bg));
                    mTvCommit.setClickable(false);
                } else {
                    mTvCommit.setBackground(mContext.getResources().getDrawable(R.drawable.shape_commit_bg));
                    mTvCommit.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns the current text as typed; it can be empty when nothing was entered.
     */
    public String getContent(){
        return mEtContent.getText().toString();
    }

    /**
     * A null listener, or a view missing from the layout, is ignored; a new listener replaces the
     * previous one.
     */
    public void setCancelListener(View.OnClickListener listener) {
        if (listener != null && mIvCancel != null) {
            mIvCancel.setOnClickListener(listener);
        }
    }

    public void setCommitListener(View.OnClickListener listener) {
        if (listener != null && mTvCommit != null) {
            mTvCommit.setOnClickListener(listener);
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
