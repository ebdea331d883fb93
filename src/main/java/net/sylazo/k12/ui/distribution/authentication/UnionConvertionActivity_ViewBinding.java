/*
 * Binds UnionConvertionActivity's WebView, check controls, button row and content layout to its
 * fields, and sends clicks on back, the check row, confirm and tvConvertion to its onViewClicked.
 * The four clickable views are kept privately so unbind can clear their listeners after the
 * target's fields are nulled. unbind clears target first and throws if it is called again.
 */
package net.sylazo.k12.ui.distribution.authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sylazo.k12.R;
import net.sylazo.k12.ui.distribution.utils.InterceptLinearLayout;

public class UnionConvertionActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; null after unbind, which marks the bindings as cleared.
     */
    private UnionConvertionActivity target;

    /**
     * The four views that get click listeners, kept so unbind can detach those listeners.
     */
    private View viewBack;
    private View viewUnionConvertionCheckLayout;
    private View viewUnionConvertionConfirm;
    private View viewTvConvertion;

    @UiThread
    public UnionConvertionActivity_ViewBinding(UnionConvertionActivity target) {
        // Searches from the window's decor view, so the layout must already be set on the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnionConvertionActivity_ViewBinding(final UnionConvertionActivity target, View source) {
        this.target = target;

        View view;
        // Throws at bind time when the id is missing or the view is not a WebView.
        target.unionConvertionWebview = Utils.findRequiredViewAsType(source, R.id.union_convertion_webview, "field 'unionConvertionWebview'", WebView.class);
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
        viewBack = view;
        // Debounced: a second click before the main thread's next turn is dropped, so
        // onViewClicked runs once for a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The RadioButton gets no click binding here; the activity registers its own
        // checked-change listener in initView.
        target.unionConvertionCheckButton = Utils.findRequiredViewAsType(source, R.id.union_convertion_check_button, "field 'unionConvertionCheckButton'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.union_convertion_check_layout, "field 'unionConvertionCheckLayout' and method 'onViewClicked'");
        // castView throws if the view under this id is not an InterceptLinearLayout.
        target.unionConvertionCheckLayout = Utils.castView(view, R.id.union_convertion_check_layout, "field 'unionConvertionCheckLayout'", InterceptLinearLayout.class);
        viewUnionConvertionCheckLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.union_convertion_confirm, "field 'unionConvertionConfirm' and method 'onViewClicked'");
        target.unionConvertionConfirm = Utils.castView(view, R.id.union_convertion_confirm, "field 'unionConvertionConfirm'", TextView.class);
        viewUnionConvertionConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.button_layout, "field 'buttonLayout'", LinearLayout.class);
        target.unionContentLayout = Utils.findRequiredViewAsType(source, R.id.union_content_layout, "field 'unionContentLayout'", RelativeLayout.class);
        target.createHint = Utils.findRequiredViewAsType(source, R.id.create_hint, "field 'createHint'", TextView.class);
        // tvConvertion is both a field and a click source, like back, the check row and confirm.
        view = Utils.findRequiredView(source, R.id.tvConvertion, "field 'tvConvertion' and method 'onViewClicked'");
        target.tvConvertion = Utils.castView(view, R.id.tvConvertion, "field 'tvConvertion'", TextView.class);
        viewTvConvertion = view;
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
        UnionConvertionActivity target = this.target;
        // Second call guard: after the first unbind target is null and this throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's pause, resume and destroy methods null-check unionConvertionWebview, so
        // once it is cleared they skip their WebView work.
        target.unionConvertionWebview = null;
        target.back = null;
        target.unionConvertionCheckButton = null;
        target.unionConvertionCheckLayout = null;
        target.unionConvertionConfirm = null;
        target.buttonLayout = null;
        target.unionContentLayout = null;
        target.createHint = null;
        target.tvConvertion = null;

        // Listeners are removed before each reference is dropped; otherwise a later click would
        // call onViewClicked on an activity whose view fields are null.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewUnionConvertionCheckLayout.setOnClickListener(null);
        viewUnionConvertionCheckLayout = null;
        viewUnionConvertionConfirm.setOnClickListener(null);
        viewUnionConvertionConfirm = null;
        viewTvConvertion.setOnClickListener(null);
        viewTvConvertion = null;
    }
}
