/*
 * Measures the image so its height follows the drawable's aspect ratio at the width the parent
 * offers. With no drawable set, it falls back to normal measuring.
 */
package net.sylazo.k12.ui.mine.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageview extends ImageView {
    public SquareImageview(Context context) {
        super(context);
    }

    public SquareImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            // Height is the width times the drawable's height-to-width ratio, rounded up. For
            // example, width 300 with a 400x200 drawable gives ceil(150.0) = 150. The height spec
            // is ignored.
            int height = (int) Math.ceil((float) widthSize * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());

            setMeasuredDimension(widthSize, height);

        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
