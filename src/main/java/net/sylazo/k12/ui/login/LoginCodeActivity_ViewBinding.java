/*
 * Ties LoginCodeActivity's eight annotated view fields to its layout. The constructor finds each
 * id under a source view and assigns it after a type check, and unbind nulls all eight fields. A
 * binding can be unbound once; because target has been cleared, a second call throws
 * IllegalStateException.
 */
package net.sylazo.k12.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.sylazo.k12.R;

public class LoginCodeActivity_ViewBinding implements Unbinder {
  private LoginCodeActivity target;

  @UiThread
  public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
    // Defaults the search root to the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginCodeActivity_ViewBinding(LoginCodeActivity target, View source) {
    this.target = target;

    // Each required lookup raises an error naming the quoted field if the id is absent or belongs
    // to another view class. Note that the checkBox field maps to the lower-case id checkbox.
    target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.btnGetCode, "field 'btnGetCode'", TextView.class);
    target.btnPasswordLogin = Utils.findRequiredViewAsType(source, R.id.btnPasswordLogin, "field 'btnPasswordLogin'", Button.class);
    target.come_main = Utils.findRequiredViewAsType(source, R.id.come_main, "field 'come_main'", Button.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.tvErro = Utils.findRequiredViewAsType(source, R.id.tvErro, "field 'tvErro'", TextView.class);
    target.titlelayout = Utils.findRequiredViewAsType(source, R.id.titlelayout, "field 'titlelayout'", RelativeLayout.class);
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields turns any later unbind into the exception above.
    this.target = null;

    target.btnGetCode = null;
    target.btnPasswordLogin = null;
    target.come_main = null;
    target.etPhone = null;
    target.tvErro = null;
    target.titlelayout = null;
    target.tvAgreement = null;
    target.checkBox = null;
  }
}
