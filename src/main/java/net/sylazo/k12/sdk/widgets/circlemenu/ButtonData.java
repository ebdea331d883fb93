package net.sylazo.k12.sdk.widgets.circlemenu;

import android.content.Context;
import android.support.annotation.DrawableRes;

/**
 * One button of the circle menu: an icon and the padding around it (dp).
 */
public class ButtonData {

    private final int iconResId;
    private final float iconPaddingDp;

    private ButtonData(int iconResId, float iconPaddingDp) {
        this.iconResId = iconResId;
        this.iconPaddingDp = iconPaddingDp;
    }

    /**
     * Padding stays in dp here; CircleMenuView converts it with the display density.
     */
    public static ButtonData buildIconButton(Context context, @DrawableRes int iconResId, float iconPaddingDp) {
        return new ButtonData(iconResId, iconPaddingDp);
    }

    public int getIconResId() {
        return iconResId;
    }

    public float getIconPaddingDp() {
        return iconPaddingDp;
    }
}
