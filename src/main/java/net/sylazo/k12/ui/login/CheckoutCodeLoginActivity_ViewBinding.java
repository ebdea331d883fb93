/*
 * Connects CheckoutCodeLoginActivity's view fields to views in its layout by id, and clears them
 * again on unbind. Each lookup is required, so a missing or wrongly typed view fails at bind time
 * with the field name in the error. ivBack is not bound here; the activity finds it itself.
 */
package net.sylazo.k12.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jkb.vcedittext.VerificationCodeEditText;

import net.sylazo.k12.R;

public class CheckoutCodeLoginActivity_ViewBinding implements Unbinder {
  private CheckoutCodeLoginActivity target;

  @UiThread
  public CheckoutCodeLoginActivity_ViewBinding(CheckoutCodeLoginActivity target) {
    // With no explicit root, views are searched from the window's decor view, which covers the
    // whole activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckoutCodeLoginActivity_ViewBinding(CheckoutCodeLoginActivity target, View source) {
    this.target = target;

    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", VerificationCodeEditText.class);
    target.titlelayout = Utils.findRequiredViewAsType(source, R.id.titlelayout, "field 'titlelayout'", RelativeLayout.class);
    target.tvReminder = Utils.findRequiredViewAsType(source, R.id.tvReminder, "field 'tvReminder'", TextView.class);
    target.btnAgainGetCode = Utils.findRequiredViewAsType(source, R.id.btnAgainGetCode, "field 'btnAgainGetCode'", TextView.class);
    target.tvErro = Utils.findRequiredViewAsType(source, R.id.tvErro, "field 'tvErro'", TextView.class);
    target.rlLogining = Utils.findRequiredViewAsType(source, R.id.rlLogining, "field 'rlLogining'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutCodeLoginActivity target = this.target;
    // Unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity keeps no view references after unbind.
    target.etCode = null;
    target.titlelayout = null;
    target.tvReminder = null;
    target.btnAgainGetCode = null;
    target.tvErro = null;
    target.rlLogining = null;
  }
}
