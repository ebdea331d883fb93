/*
 * Attaches CommissionFragment's @BindView fields by finding each id in the given root view and
 * casting it to the field's type. It clears those fields again on unbind, and each binding can be
 * unbound only once.
 */
package net.sylazo.k12.ui.distribution.commission.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.sylazo.k12.R;
import net.sylazo.k12.sdk.widgets.CommonSmartRefreshFooter;
import net.sylazo.k12.sdk.widgets.CommonSmartRefreshHeader;

public class CommissionFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; a null value afterwards marks the bindings as cleared.
     */
    private CommissionFragment target;

    @UiThread
    public CommissionFragment_ViewBinding(CommissionFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent from the layout or the view has a
        // different class. A layout change that drops one of these views therefore fails here, at
        // bind time.
        target.imgNull = Utils.findRequiredViewAsType(source, R.id.img_null, "field 'imgNull'", ImageView.class);
        target.textNull = Utils.findRequiredViewAsType(source, R.id.text_null, "field 'textNull'", TextView.class);
        target.nullLayout = Utils.findRequiredViewAsType(source, R.id.null_layout, "field 'nullLayout'", LinearLayout.class);
        target.rvCommissionList = Utils.findRequiredViewAsType(source, R.id.rv_commission_list, "field 'rvCommissionList'", RecyclerView.class);
        target.srlRefrsh = Utils.findRequiredViewAsType(source, R.id.srl_refrsh, "field 'srlRefrsh'", SmartRefreshLayout.class);
        target.RefreshHeader = Utils.findRequiredViewAsType(source, R.id.RefreshHeader, "field 'RefreshHeader'", CommonSmartRefreshHeader.class);
        target.RefreshFooter = Utils.findRequiredViewAsType(source, R.id.RefreshFooter, "field 'RefreshFooter'", CommonSmartRefreshFooter.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommissionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so a second unbind call hits the
        // check above and throws.
        this.target = null;

        // Nulling the fields stops the fragment from holding these views after unbinding; code
        // that touches them later sees null.
        target.imgNull = null;
        target.textNull = null;
        target.nullLayout = null;
        target.rvCommissionList = null;
        target.srlRefrsh = null;
        target.RefreshHeader = null;
        target.RefreshFooter = null;
    }
}
