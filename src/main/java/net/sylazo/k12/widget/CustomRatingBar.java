/*
 * Draws five stars and turns touches into a whole-number rating. onDraw fills the first mRating
 * stars orange and the rest grey, rebuilding one shared Path for each star. onTouchEvent maps the
 * x position of a down, move or up event to a count from 1 to 5. It redraws and notifies the
 * listener only when that count changes.
 */
package net.sylazo.k12.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five-star rating bar; starts full (5) and reports whole stars as the user taps or drags.
 */
public class CustomRatingBar extends View {

    private static final int STAR_COUNT = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mRating = STAR_COUNT;
    private OnRatingChangeListener mListener;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public float getRating() {
        return mRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 24dp. The width fits five stars plus four gaps of a third of the
        // height, so at density 2 this gives 48 high and 48*5 + 16*4 = 304 wide.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        int h = resolveSize(size, heightMeasureSpec);
        int w = resolveSize(h * STAR_COUNT + (h / 3) * (STAR_COUNT - 1), widthMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing splits the full width into five equal cells and ignores the gaps from onMeasure.
        // Each star's radius is half the smaller of the cell width and the view height.
        float cell = getWidth() / (float) STAR_COUNT;
        float r = Math.min(cell, getHeight()) / 2f;
        for (int i = 0; i < STAR_COUNT; i++) {
            // A rating of 3 colors stars 0 to 2 orange.
            mPaint.setColor(i < mRating ? Color.parseColor("#FF7A00") : Color.parseColor("#D8D8D8"));
            buildStar(cell * i + cell / 2f, getHeight() / 2f, r);
            canvas.drawPath(mStar, mPaint);
        }
    }

    private void buildStar(float cx, float cy, float r) {
        mStar.reset();
        for (int i = 0; i < 10; i++) {
            // Ten points 36° apart, starting at the top (-90°), alternate between the outer radius
            // r and the inner radius 0.45r.
            double a = Math.PI / 5 * i - Math.PI / 2;
            float rr = i % 2 == 0 ? r : r * 0.45f;
            float x = cx + (float) (rr * Math.cos(a));
            float y = cy + (float) (rr * Math.sin(a));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view, or one with no width yet, ignores touches.
        if (!isEnabled() || getWidth() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // With width 300 each cell is 60, so x 130 gives 2 + 1 = 3. An x left of the view
            // gives 1 and one beyond the right edge gives 6; the clamp keeps both within 1 to 5.
            int stars = (int) (event.getX() / (getWidth() / (float) STAR_COUNT)) + 1;
            stars = Math.max(1, Math.min(STAR_COUNT, stars));
            // Touch can never set the rating below 1, and a tap on the current star count changes
            // nothing.
            if (stars != mRating) {
                mRating = stars;
                invalidate();
                if (mListener != null) {
                    mListener.onRatingChange(mRating);
                }
            }
            if (action == MotionEvent.ACTION_UP) {
                // Calling performClick on release lets click listeners and accessibility see the
                // tap.
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }
}
