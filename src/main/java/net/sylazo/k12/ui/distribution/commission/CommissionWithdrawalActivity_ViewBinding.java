/*
 * Connects CommissionWithdrawalActivity's annotated fields and its click handler to views in the
 * activity's layout. The one-argument constructor uses the window's decor view as the root, and
 * the two-argument one does the work. It looks up each required view, casts it into the target's
 * field, and gives four views a debouncing listener that forwards to onViewClicked. Each clickable
 * view is kept in a field so that unbind can detach its listener. unbind works once; a second call
 * throws because target is already null.
 */
package net.sylazo.k12.ui.distribution.commission;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sylazo.k12.R;
import net.sylazo.k12.ui.distribution.utils.risenumberview.RiseNumberTextView;

public class CommissionWithdrawalActivity_ViewBinding implements Unbinder {
  private CommissionWithdrawalActivity target;

  /**
   * Clickable views are held so unbind can clear their listeners; tvTitle has no click binding and
   * is not held.
   */
  private View view2131298444;

  private View view2131298443;

  private View view2131298223;

  private View view2131296955;

  @UiThread
  public CommissionWithdrawalActivity_ViewBinding(CommissionWithdrawalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommissionWithdrawalActivity_ViewBinding(final CommissionWithdrawalActivity target,
                                                  View source) {
    this.target = target;

    View view;
    // A required lookup fails at once with this description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.withdrawal_money, "field 'withdrawalMoney' and method 'onViewClicked'");
    target.withdrawalMoney = Utils.castView(view, R.id.withdrawal_money, "field 'withdrawalMoney'", RiseNumberTextView.class);
    view2131298444 = view;
    // The debouncing listener drops rapid repeated taps, so a quick double tap does not start
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdrawal_confirm, "field 'withdrawalConfirm' and method 'onViewClicked'");
    target.withdrawalConfirm = Utils.castView(view, R.id.withdrawal_confirm, "field 'withdrawalConfirm'", TextView.class);
    view2131298443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
    view2131298223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back gets only a listener, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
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
    CommissionWithdrawalActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.withdrawalMoney = null;
    target.withdrawalConfirm = null;
    target.tvTitle = null;
    target.tvRight = null;

    // Removing the listeners drops the anonymous classes that still reference the activity.
    view2131298444.setOnClickListener(null);
    view2131298444 = null;
    view2131298443.setOnClickListener(null);
    view2131298443 = null;
    view2131298223.setOnClickListener(null);
    view2131298223 = null;
    view2131296955.setOnClickListener(null);
    view2131296955 = null;
  }
}
