/*
 * Butter Knife binding for AddrMangerActivity. The constructor assigns its three bound views from
 * a root view, the decor view by default, and unbind sets them and the target back to null.
 */
package net.sylazo.k12.ui.mine.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sylazo.k12.R;

public class AddrMangerActivity_ViewBinding implements Unbinder {
  private AddrMangerActivity target;

  @UiThread
  public AddrMangerActivity_ViewBinding(AddrMangerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddrMangerActivity_ViewBinding(AddrMangerActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws at once, with the field name in the message.
    target.titlelayout = Utils.findRequiredViewAsType(source, R.id.titlelayout, "field 'titlelayout'", RelativeLayout.class);
    target.rlvContent = Utils.findRequiredViewAsType(source, R.id.rlvContent, "field 'rlvContent'", RecyclerView.class);
    target.btnAddAddr = Utils.findRequiredViewAsType(source, R.id.btnAddAddr, "field 'btnAddAddr'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddrMangerActivity target = this.target;
    // Calling unbind twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlelayout = null;
    target.rlvContent = null;
    target.btnAddAddr = null;
  }
}
