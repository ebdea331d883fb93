/*
 * Butter Knife binding that fills the @BindView fields of AddExitAddrActivity by looking up each
 * id in a root view, and clears them in unbind. The one-argument constructor uses the window's
 * decor view as that root, so it can only find views once the layout has been set.
 */
package net.sylazo.k12.ui.mine.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sylazo.k12.R;

public class AddExitAddrActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null and so marks the binding as cleared.
   */
  private AddExitAddrActivity target;

  @UiThread
  public AddExitAddrActivity_ViewBinding(AddExitAddrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddExitAddrActivity_ViewBinding(AddExitAddrActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout and the field types must agree.
    target.titlelayout = Utils.findRequiredViewAsType(source, R.id.titlelayout, "field 'titlelayout'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", EditText.class);
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tvRegion, "field 'tvRegion'", TextView.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tvDefault, "field 'tvDefault'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
    target.ibRight = Utils.findRequiredViewAsType(source, R.id.ibRight, "field 'ibRight'", ImageButton.class);
    target.ivDefault = Utils.findRequiredViewAsType(source, R.id.ivDefault, "field 'ivDefault'", ImageView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ibBack, "field 'ibBack'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddExitAddrActivity target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlelayout = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvRegion = null;
    target.tvDefault = null;
    target.etAddress = null;
    target.ibRight = null;
    target.ivDefault = null;
    target.ibBack = null;
  }
}
