/*
 * Vertical stack of round image buttons built from a ButtonData list, with mExpanded as the shared
 * state. Every tap is reported to the listener first; then a tap on the collapsed main button
 * expands, and any other tap collapses. expand and collapse only switch item visibility and fire
 * onExpand or onCollapse when the state actually changes.
 */
package net.sylazo.k12.sdk.widgets.circlemenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable round menu button: the main button (index 0) sits at the bottom; tapping it shows or
 * hides the other buttons stacked above it. Tapping an item reports its index and collapses.
 */
public class CircleMenuView extends LinearLayout {

    private final List<ImageView> mButtons = new ArrayList<>();
    private ButtonEventListener mListener;
    private boolean mExpanded;

    public CircleMenuView(Context context) {
        this(context, null);
    }

    public CircleMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.RIGHT | Gravity.BOTTOM);
    }

    public void setButtonDatas(List<ButtonData> buttonDatas) {
        // Rebuilds from scratch: old views are dropped and the menu restarts collapsed without
        // firing onCollapse.
        removeAllViews();
        mButtons.clear();
        mExpanded = false;
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        for (int i = 0; i < buttonDatas.size(); i++) {
            ButtonData data = buttonDatas.get(i);
            ImageView button = new ImageView(getContext());
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            // The main button gets its own fill colour and items white; every button has a 1 dp
            // outline.
            bg.setColor(i == 0 ? Color.parseColor("#FF7A00") : Color.WHITE);
            bg.setStroke((int) density, Color.parseColor("#DDDDDD"));
            button.setBackground(bg);
            // Icon padding is in dp: 8 dp at density 3.0 gives 24 px on each side.
            int pad = (int) (data.getIconPaddingDp() * density);
            button.setPadding(pad, pad, pad, pad);
            button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            button.setImageResource(data.getIconResId());
            // Captured per button, so each click reports its own position in buttonDatas.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClick(index);
                }
            });
            // Only the main button starts visible, matching mExpanded = false.
            button.setVisibility(i == 0 ? VISIBLE : GONE);
            mButtons.add(button);
        }
        // Items above, the main button last (at the bottom).
        for (int i = mButtons.size() - 1; i >= 1; i--) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.bottomMargin = (int) (8 * density);
            // Item 1 ends up just above the main button, each item with an 8 dp gap below it.
            addView(mButtons.get(i), lp);
        }
        // An empty list leaves the view with no children.
        if (!mButtons.isEmpty()) {
            addView(mButtons.get(0), new LayoutParams(size, size));
        }
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    private void onButtonClick(int index) {
        if (mListener != null) {
            mListener.onButtonClicked(index);
        }
        // A main-button tap while expanded collapses too; when already collapsed, collapse returns
        // early and no onCollapse fires.
        if (index == 0 && !mExpanded) {
            expand();
        } else {
            collapse();
        }
    }

    public void expand() {
        // Keeps onExpand from firing again on repeated calls.
        if (mExpanded) {
            return;
        }
        mExpanded = true;
        for (int i = 1; i < mButtons.size(); i++) {
            mButtons.get(i).setVisibility(VISIBLE);
        }
        if (mListener != null) {
            mListener.onExpand();
        }
    }

    public void collapse() {
        if (!mExpanded) {
            return;
        }
        mExpanded = false;
        for (int i = 1; i < mButtons.size(); i++) {
            mButtons.get(i).setVisibility(GONE);
        }
        if (mListener != null) {
            mListener.onCollapse();
        }
    }
}
