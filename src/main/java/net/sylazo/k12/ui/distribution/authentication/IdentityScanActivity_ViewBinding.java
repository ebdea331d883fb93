/*
 * Binds IdentityScanActivity's layout views to its fields and sends clicks on four of them to its
 * onViewClicked, then undoes this in unbind. The constructor looks up each id under the source
 * view, checks the view's type and stores it on the target. The four clickable views are also kept
 * in private fields so unbind can detach their listeners. Binding must happen first, and unbind
 * may run only once: a second call throws because target has already been cleared.
 */
package net.sylazo.k12.ui.distribution.authentication;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.sylazo.k12.R;

public class IdentityScanActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; set to null by unbind, which is how a repeated unbind
     * is detected.
     */
    private IdentityScanActivity target;

    /**
     * The four views that get click listeners, held apart from the target's fields so unbind can
     * still reach them to remove the listeners after those fields are nulled.
     */
    private View viewIvBack;
    private View viewTvRight;
    private View viewIdentityScanPic;
    private View viewIdentityScanConfirm;

    @UiThread
    public IdentityScanActivity_ViewBinding(IdentityScanActivity target) {
        // Searches from the window's decor view, so ids are looked up across the whole window; the
        // layout must already be set on the window when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IdentityScanActivity_ViewBinding(final IdentityScanActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, so a missing view fails here at bind
        // time; the description string names the field and method only for that error message.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        // castView checks the found view against ImageView and throws on a mismatch instead of
        // leaving a wrongly typed field.
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener ignores further clicks until the main thread's next turn, so a
        // fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four clickable views share onViewClicked, which has to tell them apart by
                // the passed view's id.
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvRight, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tvRight, "field 'tvRight'", TextView.class);
        viewTvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound as a plain View with no cast, so any view type under this id satisfies the field;
        // identityScanCamera below is bound the same way.
        target.identityScanPicBac = Utils.findRequiredView(source, net.sylazo.k12.R.id.identity_scan_pic_bac, "field 'identityScanPicBac'");
        view = Utils.findRequiredView(source, net.sylazo.k12.R.id.identity_scan_pic, "field 'identityScanPic' and method 'onViewClicked'");
        target.identityScanPic = Utils.castView(view, net.sylazo.k12.R.id.identity_scan_pic, "field 'identityScanPic'", ImageView.class);
        viewIdentityScanPic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.identityScanPicRz = Utils.findRequiredViewAsType(source, net.sylazo.k12.R.id.identity_scan_pic_rz, "field 'identityScanPicRz'", ImageView.class);
        target.identityScanPicLayout = Utils.findRequiredViewAsType(source, net.sylazo.k12.R.id.identity_scan_pic_layout, "field 'identityScanPicLayout'", RelativeLayout.class);
        target.identityScanPicHintLayout = Utils.findRequiredViewAsType(source, net.sylazo.k12.R.id.identity_scan_pic_hint_layout, "field 'identityScanPicHintLayout'", LinearLayout.class);
        target.identityScanPicInfoLayout = Utils.findRequiredViewAsType(source, net.sylazo.k12.R.id.identity_scan_pic_info_layout, "field 'identityScanPicInfoLayout'", LinearLayout.class);
        target.identityScanContentLayout = Utils.findRequiredViewAsType(source, net.sylazo.k12.R.id.identity_scan_content_layout, "field 'identityScanContentLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, net.sylazo.k12.R.id.identity_scan_confirm, "field 'identityScanConfirm' and method 'onViewClicked'");
        target.identityScanConfirm = Utils.castView(view, net.sylazo.k12.R.id.identity_scan_confirm, "field 'identityScanConfirm'", TextView.class);
        viewIdentityScanConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.identityScanWarnTx = Utils.findRequiredViewAsType(source, net.sylazo.k12.R.id.identity_scan_warn_tx, "field 'identityScanWarnTx'", TextView.class);
        target.identityScanWarnLayout = Utils.findRequiredViewAsType(source, net.sylazo.k12.R.id.identity_scan_warn_layout, "field 'identityScanWarnLayout'", LinearLayout.class);
        target.identityScanWarnAccessAuthentication = Utils.findRequiredViewAsType(source, net.sylazo.k12.R.id.identity_scan_warn_access_authentication, "field 'identityScanWarnAccessAuthentication'", TextView.class);
        target.identityScanPicPersonInfoLayout = Utils.findRequiredViewAsType(source, net.sylazo.k12.R.id.identity_scan_pic_person_info_layout, "field 'identityScanPicPersonInfoLayout'", LinearLayout.class);
        target.etName = Utils.findRequiredViewAsType(source, net.sylazo.k12.R.id.et_name, "field 'etName'", EditText.class);
        target.etId = Utils.findRequiredViewAsType(source, net.sylazo.k12.R.id.et_id, "field 'etId'", EditText.class);
        target.tvName = Utils.findRequiredViewAsType(source, net.sylazo.k12.R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvId = Utils.findRequiredViewAsType(source, net.sylazo.k12.R.id.tv_id, "field 'tvId'", TextView.class);
        target.identityScanCamera = Utils.findRequiredView(source, net.sylazo.k12.R.id.identity_scan_camera, "field 'identityScanCamera'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local before clearing the field, so the field nulling below still
        // has the activity to work on.
        IdentityScanActivity target = this.target;
        // Second call guard: after the first unbind target is null and this throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every view field, so the activity no longer holds references into the view tree
        // after unbind.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.identityScanPicBac = null;
        target.identityScanPic = null;
        target.identityScanPicRz = null;
        target.identityScanPicLayout = null;
        target.identityScanPicHintLayout = null;
        target.identityScanPicInfoLayout = null;
        target.identityScanContentLayout = null;
        target.identityScanConfirm = null;
        target.identityScanWarnTx = null;
        target.identityScanWarnLayout = null;
        target.identityScanWarnAccessAuthentication = null;
        target.identityScanPicPersonInfoLayout = null;
        target.etName = null;
        target.etId = null;
        target.tvName = null;
        target.tvId = null;
        target.identityScanCamera = null;

        // Each listener is removed before its reference is dropped; otherwise a later click would
        // still call onViewClicked on an activity whose view fields are now null.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewTvRight.setOnClickListener(null);
        viewTvRight = null;
        viewIdentityScanPic.setOnClickListener(null);
        viewIdentityScanPic = null;
        viewIdentityScanConfirm.setOnClickListener(null);
        viewIdentityScanConfirm = null;
    }
}
