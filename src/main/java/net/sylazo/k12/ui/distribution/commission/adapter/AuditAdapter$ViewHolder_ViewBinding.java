/*
 * Binds the eight TextViews of one AuditAdapter row to the ViewHolder's fields by id, and clears
 * them again in unbind. ButterKnife.bind in the ViewHolder constructor runs this constructor.
 * Every lookup is required, so a row layout missing any of these ids fails when the holder is
 * created. unbind works once and throws on a second call.
 */
package net.sylazo.k12.ui.distribution.commission.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sylazo.k12.R;

public class AuditAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AuditAdapter.ViewHolder target;

  @UiThread
  public AuditAdapter$ViewHolder_ViewBinding(AuditAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup both finds the view and checks it is a TextView, naming the field in any error.
    target.groupTime = Utils.findRequiredViewAsType(source, R.id.group_time, "field 'groupTime'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.object = Utils.findRequiredViewAsType(source, R.id.object, "field 'object'", TextView.class);
    target.ratio = Utils.findRequiredViewAsType(source, R.id.ratio, "field 'ratio'", TextView.class);
    target.orderNumb = Utils.findRequiredViewAsType(source, R.id.order_numb, "field 'orderNumb'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.commission = Utils.findRequiredViewAsType(source, R.id.commission, "field 'commission'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditAdapter.ViewHolder target = this.target;
    // target becomes null after the first unbind, which makes a repeated call detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupTime = null;
    target.money = null;
    target.status = null;
    target.object = null;
    target.ratio = null;
    target.orderNumb = null;
    target.time = null;
    target.commission = null;
  }
}
