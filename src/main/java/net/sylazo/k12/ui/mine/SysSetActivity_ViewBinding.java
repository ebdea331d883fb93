/*
 * Fills SysSetActivity's bound view fields and clears them again. The constructor looks up each
 * required view by id under the given root and assigns it to the matching field; unbind sets them
 * all back to null and may run only once.
 */
package net.sylazo.k12.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sylazo.k12.R;

public class SysSetActivity_ViewBinding implements Unbinder {
  private SysSetActivity target;

  @UiThread
  public SysSetActivity_ViewBinding(SysSetActivity target) {
    // The window's decor view is the root, so any id in the activity's content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SysSetActivity_ViewBinding(SysSetActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes the lookup throw, naming the field in the
    // message.
    target.titlelayout = Utils.findRequiredViewAsType(source, R.id.titlelayout, "field 'titlelayout'", RelativeLayout.class);
    target.rlChangePassword = Utils.findRequiredViewAsType(source, R.id.rlChangePassword, "field 'rlChangePassword'", RelativeLayout.class);
    target.rlClear = Utils.findRequiredViewAsType(source, R.id.rlClear, "field 'rlClear'", RelativeLayout.class);
    target.rlAboutMine = Utils.findRequiredViewAsType(source, R.id.rlAboutMine, "field 'rlAboutMine'", RelativeLayout.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tvClear, "field 'tvClear'", TextView.class);
    target.agreementLayout = Utils.findRequiredViewAsType(source, R.id.agreementLayout, "field 'agreementLayout'", RelativeLayout.class);
    target.privacyLayout = Utils.findRequiredViewAsType(source, R.id.privacyLayout, "field 'privacyLayout'", RelativeLayout.class);
    target.unsubscribeLayout = Utils.findRequiredViewAsType(source, R.id.unsubscribeLayout, "field 'unsubscribeLayout'", RelativeLayout.class);
    target.btnExitLogin = Utils.findRequiredViewAsType(source, R.id.btnExitLogin, "field 'btnExitLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysSetActivity target = this.target;
    // The target is cleared on the first call, so a second unbind fails here instead of touching
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlelayout = null;
    target.rlChangePassword = null;
    target.rlClear = null;
    target.rlAboutMine = null;
    target.tvClear = null;
    target.agreementLayout = null;
    target.privacyLayout = null;
    target.unsubscribeLayout = null;
    target.btnExitLogin = null;
  }
}
