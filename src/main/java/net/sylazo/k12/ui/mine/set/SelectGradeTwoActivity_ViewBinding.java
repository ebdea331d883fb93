/*
 * Finds the titlelayout and lvGrade views of a SelectGradeTwoActivity under a source view, checks
 * their types and assigns them to its fields. unbind nulls both fields and drops the target
 * reference, so a second unbind throws IllegalStateException.
 */
package net.sylazo.k12.ui.mine.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sylazo.k12.R;

public class SelectGradeTwoActivity_ViewBinding implements Unbinder {
  private SelectGradeTwoActivity target;

  @UiThread
  public SelectGradeTwoActivity_ViewBinding(SelectGradeTwoActivity target) {
    // Uses the decor view as the root, which requires the layout to have been inflated first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectGradeTwoActivity_ViewBinding(SelectGradeTwoActivity target, View source) {
    this.target = target;

    target.titlelayout = Utils.findRequiredViewAsType(source, R.id.titlelayout, "field 'titlelayout'", RelativeLayout.class);
    target.lvGrade = Utils.findRequiredViewAsType(source, R.id.lvGrade, "field 'lvGrade'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGradeTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlelayout = null;
    target.lvGrade = null;
  }
}
