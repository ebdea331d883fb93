/*
 * Animates a TextView's text from 0 up to a target number. withNumberInt or withNumberFloat stores
 * the target both as text and as a float, and setDuration and setOnEnd configure the run. start
 * then builds a fresh ValueAnimator from those values. Each frame shows the animated value,
 * truncated for ints or with two decimals for floats, and the end listener replaces it with the
 * target text as given.
 */
package net.sylazo.k12.ui.distribution.utils.risenumberview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView that counts up from 0 to the number it was given, then shows that number exactly.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    /**
     * Text shown when the animation ends, kept exactly as passed, so "12.5" ends as "12.5" though
     * its frames show "12.50".
     */
    private String mTarget = "0";
    private float mNumber;
    private boolean mIsInt = true;
    private long mDuration = 1000;
    private EndListener mEndListener;
    private ValueAnimator mAnimator;
    private final DecimalFormat mFloatFormat = new DecimalFormat("0.00");

    public interface EndListener {
        void onEndFinish();
    }

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RiseNumberTextView withNumberFloat(String number) {
        mTarget = number;
        // Throws NumberFormatException for text that is not a number.
        mNumber = Float.parseFloat(number);
        mIsInt = false;
        return this;
    }

    @Override
    public RiseNumberTextView withNumberInt(int number) {
        mTarget = String.valueOf(number);
        mNumber = number;
        mIsInt = true;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        mEndListener = callback;
    }

    @Override
    public void start() {
        // Cancelling the running animator keeps two animators from writing the text at once;
        // setter changes only take effect on the next start.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0, mNumber);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The int cast truncates, so a frame value of 99.7 shows as 99.
                setText(mIsInt ? String.valueOf((int) value) : mFloatFormat.format(value));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The last frame is rounded, so the given number itself is shown at the end.
                setText(mTarget);
                if (mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            // Cancel still runs the end listener, so the final text is set and the callback fires
            // even when the view leaves the window mid-animation.
            mAnimator.cancel();
        }
    }
}
