/*
 * Lays out every adapter row as a child at one shared height, shifted so the selected row sits in
 * the vertical middle, with mOffset adding the live drag distance. Touches never reach the rows:
 * the wheel takes them, turns a drag into mOffset, then on release rounds it to whole rows, moves
 * mSelection and sets mOffset back to zero. applyStyle recolours rows on each selection or style
 * change, and the selected listener is called after a 100 ms pause, so rapid changes report only
 * the last row.
 */
package net.sylazo.k12.sdk.widgets.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import net.sylazo.k12.sdk.widgets.wheel.adapter.BaseWheelAdapter;

/**
 * Wheel picker: shows wheelSize rows around the selected one; dragging moves the wheel and it
 * settles on the nearest row. The selected row takes the style's selected colour and size.
 */
public class WheelView extends ViewGroup {

    public enum Skin {
        Holo
    }

    /**
     * Colours are colour values; text sizes are in pixels.
     */
    public static class WheelViewStyle {
        public int selectedTextColor = Color.BLACK;
        /**
         * A size of zero or less means the row keeps its own text size.
         */
        public int selectedTextSize = -1;
        public int textColor = Color.GRAY;
        public int textSize = -1;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object o);
    }

    public interface OnWheelItemClickListener {
        void onItemClick(int position, Object o);
    }

    private BaseWheelAdapter mWheelAdapter;
    private List<?> mWheelData = new ArrayList<>();
    /**
     * Index of the centred row; it is also a child index, since reInit adds rows in adapter order.
     */
    private int mSelection;
    private int mWheelSize = 3;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private Skin mSkin;
    private boolean mWheelClickable;
    private OnWheelItemSelectedListener mOnWheelItemSelectedListener;
    private OnWheelItemClickListener mOnWheelItemClickListener;
    private CompositeDisposable mCompositeDisposable;
    /**
     * The delayed selection callback still waiting; a newer selection disposes it first.
     */
    private Disposable mPendingSelect;

    private final Paint mSkinPaint = new Paint();
    private final int mTouchSlop;
    /**
     * Starts at 40 dp and is only raised by onMeasure to the tallest row, never lowered.
     */
    private int mItemHeight;
    /**
     * Drag distance in pixels, positive when the content moves down; zero whenever the wheel is at
     * rest.
     */
    private float mOffset;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the Holo divider lines would never be
        // drawn.
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        mSkinPaint.setColor(Color.parseColor("#DDDDDD"));
        mSkinPaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
    }

    /**
     * Pending selection callbacks are added here, so they are dropped when the owner disposes it.
     */
    public void setCompositeDisposable(CompositeDisposable compositeDisposable) {
        mCompositeDisposable = compositeDisposable;
    }

    public BaseWheelAdapter getWheelAdapter() {
        return mWheelAdapter;
    }

    @SuppressWarnings("unchecked")
    public void setWheelAdapter(BaseWheelAdapter wheelAdapter) {
        mWheelAdapter = wheelAdapter;
        if (mWheelAdapter != null) {
            // The adapter receives the wheel's current list, so data set earlier carries over to a
            // new adapter.
            mWheelAdapter.setData(mWheelData);
        }
        reInit();
    }

    public List<?> getWheelData() {
        return mWheelData;
    }

    @SuppressWarnings("unchecked")
    public void setWheelData(List<?> wheelData) {
        mWheelData = wheelData == null ? new ArrayList<>() : wheelData;
        if (mWheelAdapter != null) {
            mWheelAdapter.setData(mWheelData);
        }
        // A selection past the new end moves to the last row: selection 7 with five items becomes
        // 4, and an empty list gives 0.
        if (mSelection >= mWheelData.size()) {
            mSelection = Math.max(0, mWheelData.size() - 1);
        }
        reInit();
    }

    public int getSelection() {
        return mSelection;
    }

    public void setSelection(int selection) {
        // Out-of-range values are ignored; a valid one moves the wheel without calling the
        // selected listener.
        if (selection < 0 || selection >= mWheelData.size()) {
            return;
        }
        mSelection = selection;
        mOffset = 0;
        applyStyle();
        requestLayout();
    }

    public WheelViewStyle getStyle() {
        return mStyle;
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style == null ? new WheelViewStyle() : style;
        applyStyle();
    }

    public OnWheelItemSelectedListener getOnWheelItemSelectedListener() {
        return mOnWheelItemSelectedListener;
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        mOnWheelItemSelectedListener = listener;
    }

    public OnWheelItemClickListener getOnWheelItemClickListener() {
        return mOnWheelItemClickListener;
    }

    public void setOnWheelItemClickListener(OnWheelItemClickListener listener) {
        mOnWheelItemClickListener = listener;
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    /**
     * Number of rows shown at once.
     */
    public void setWheelSize(int wheelSize) {
        // Values below 1 become 1; onMeasure asks for this many rows of mItemHeight.
        mWheelSize = Math.max(1, wheelSize);
        requestLayout();
    }

    /**
     * When clickable, tapping a row selects it and reports it to the click listener.
     */
    public void setWheelClickable(boolean clickable) {
        mWheelClickable = clickable;
    }

    /**
     * Rebuilds the rows from the adapter and data.
     */
    public void reInit() {
        // Every row is created up front with no view recycling, so each data item becomes one
        // child.
        removeAllViews();
        if (mWheelAdapter != null) {
            for (int i = 0; i < mWheelAdapter.getCount(); i++) {
                View row = mWheelAdapter.getView(i, null, this);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        applyStyle();
        requestLayout();
        invalidate();
    }

    private void applyStyle() {
        for (int i = 0; i < getChildCount(); i++) {
            // Only the first TextView found depth-first in each row is styled; rows without one
            // are skipped.
            TextView tv = findTextView(getChildAt(i));
            if (tv == null) {
                continue;
            }
            boolean selected = i == mSelection;
            tv.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
            int size = selected ? mStyle.selectedTextSize : mStyle.textSize;
            if (size > 0) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    private static TextView findTextView(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView tv = findTextView(g.getChildAt(i));
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The first pass lets each row report its natural height, and mItemHeight grows to the
            // tallest: a 90 px row against a starting 80 px raises it to 90.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = Math.max(mItemHeight, child.getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            // The second pass forces every row to exactly mItemHeight, since onLayout spaces rows
            // by that single height.
            getChildAt(i).measure(childWidthSpec, MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
        }
        // Asks for wheelSize rows, e.g. 3 rows of 80 px ask for 240 px, and resolveSize fits that
        // to the parent's limits.
        setMeasuredDimension(width, resolveSize(mItemHeight * mWheelSize, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerTop = (getHeight() - mItemHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            // Row i sits (i - mSelection) rows from the centre slot plus the drag: with mSelection
            // 2 and 80 px rows, row 0 starts 160 px above centerTop before mOffset.
            int top = centerTop + (i - mSelection) * mItemHeight + (int) mOffset;
            getChildAt(i).layout(0, top, r - l, top + mItemHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSkin == Skin.Holo && getChildCount() > 0) {
            // The two lines frame the centre slot, the same slot onLayout gives the selected row.
            float top = (getHeight() - mItemHeight) / 2f;
            canvas.drawLine(0, top, getWidth(), top, mSkinPaint);
            canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mSkinPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch while rows exist keeps the rows from ever seeing clicks; taps are
        // resolved in onTouchEvent instead.
        return getChildCount() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDragging = false;
                // Stops a scrolling parent from taking over the gesture once the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only after moving past the system touch slop; smaller movement
                // stays a tap.
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mOffset += event.getY() - mLastY;
                    // Keep the wheel within its first and last rows.
                    float max = mSelection * mItemHeight;
                    float min = -(getChildCount() - 1 - mSelection) * mItemHeight;
                    // E.g. five rows, mSelection 1 and 80 px rows: the offset stays between -240,
                    // row 4 centred, and 80, row 0 centred.
                    mOffset = Math.max(min, Math.min(max, mOffset));
                    requestLayout();
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // The offset is rounded to whole rows and subtracted, because a positive
                    // offset brings earlier rows into view: +130 px at 80 px rows rounds 1.625 to
                    // 2, so selection 3 becomes 1.
                    int moved = Math.round(mOffset / mItemHeight);
                    selectAndNotify(mSelection - moved);
                } else if (mWheelClickable) {
                    // Finds the tapped row from its distance to the centre: in a 240 px view with
                    // 80 px rows, a tap at y 200 is (200 - 120) / 80 = 1 row below the selection.
                    int row = mSelection + Math.round((event.getY() - getHeight() / 2f) / mItemHeight);
                    if (row >= 0 && row < getChildCount()) {
                        selectAndNotify(row);
                        if (mOnWheelItemClickListener != null) {
                            // Runs at once, while a selected callback for the same tap waits out
                            // its delay.
                            mOnWheelItemClickListener.onItemClick(row, itemAt(row));
                        }
                    }
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture springs back to the current selection without selecting
                // anything.
                mOffset = 0;
                mDragging = false;
                requestLayout();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private Object itemAt(int position) {
        // Reads the data list, not the rows, and gives null outside its range.
        return position >= 0 && position < mWheelData.size() ? mWheelData.get(position) : null;
    }

    private void selectAndNotify(int position) {
        // Clamps to the existing rows, so a drag or tap cannot select past either end.
        position = Math.max(0, Math.min(getChildCount() - 1, position));
        boolean changed = position != mSelection;
        mSelection = position;
        mOffset = 0;
        applyStyle();
        requestLayout();
        // Re-selecting the same row still restyles and recentres it but calls no listener.
        if (!changed || mOnWheelItemSelectedListener == null) {
            return;
        }
        // The listener hears of the row once the wheel has settled.
        if (mPendingSelect != null) {
            mPendingSelect.dispose();
        }
        final int selected = position;
        // The timer fires on the Android main thread, so the listener may touch views.
        mPendingSelect = Observable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Checked again because the listener may have been cleared during the
                        // delay.
                        if (mOnWheelItemSelectedListener != null) {
                            mOnWheelItemSelectedListener.onItemSelected(selected, itemAt(selected));
                        }
                    }
                });
        if (mCompositeDisposable != null) {
            // Disposing that container therefore also cancels a callback still waiting.
            mCompositeDisposable.add(mPendingSelect);
        }
    }
}
