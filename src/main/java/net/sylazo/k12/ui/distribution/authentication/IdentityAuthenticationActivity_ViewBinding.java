/*
 * Links IdentityAuthenticationActivity's annotated fields and click handler to the views of its
 * layout, and later undoes that link. The constructor looks up the confirm button, the title and
 * the back button, and routes confirm and back clicks to onViewClicked. unbind clears the fields
 * and listeners, and it can succeed only once.
 */
package net.sylazo.k12.ui.distribution.authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sylazo.k12.R;

public class IdentityAuthenticationActivity_ViewBinding implements Unbinder {
  private IdentityAuthenticationActivity target;

  /**
   * Kept so unbind can detach the confirm button's click listener.
   */
  private View view2131296839;

  /**
   * Kept so unbind can detach the back button's click listener.
   */
  private View view2131296955;

  @UiThread
  public IdentityAuthenticationActivity_ViewBinding(IdentityAuthenticationActivity target) {
    // Uses the window's decor view as the root under which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityAuthenticationActivity_ViewBinding(final IdentityAuthenticationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the layout lacks the id, so a renamed view
    // fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.identity_confirm, "field 'mConfirm' and method 'onViewClicked'");
    target.mConfirm = Utils.castView(view, R.id.identity_confirm, "field 'mConfirm'", Button.class);
    view2131296839 = view;
    // Butter Knife's debouncing listener drops clicks that arrive right after one was handled, so
    // a double tap triggers onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    view2131296955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityAuthenticationActivity target = this.target;
    // A second call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirm = null;
    target.tvTitle = null;

    view2131296839.setOnClickListener(null);
    view2131296839 = null;
    view2131296955.setOnClickListener(null);
    view2131296955 = null;
  }
}
