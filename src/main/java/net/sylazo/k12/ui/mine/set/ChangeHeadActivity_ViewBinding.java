/*
 * Looks up the ivHead and titlelayout views of a ChangeHeadActivity under a source view and stores
 * them in the activity's fields. Each lookup is required and type-checked. unbind nulls those
 * fields again and may run once per binding.
 */
package net.sylazo.k12.ui.mine.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sylazo.k12.R;
import net.sylazo.k12.ui.mine.view.SquareImageview;

public class ChangeHeadActivity_ViewBinding implements Unbinder {
  private ChangeHeadActivity target;

  @UiThread
  public ChangeHeadActivity_ViewBinding(ChangeHeadActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeHeadActivity_ViewBinding(ChangeHeadActivity target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", SquareImageview.class);
    target.titlelayout = Utils.findRequiredViewAsType(source, R.id.titlelayout, "field 'titlelayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeHeadActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.titlelayout = null;
  }
}
