/*
 * Builds and shows a cancelable coupon popup from dialog_coupon in its constructor. The popup has
 * a GIF background and a content block that plays a translate animation; the close icon is made
 * visible only when that animation ends. Its texts are filled from a CouponBean: the rate string
 * fills the value field and sets text sizes by its length, and the bean type picks discount or
 * deduction wording. Any exception during setup is printed and swallowed, so the caller never sees
 * a failure.
 */
package net.sylazo.k12.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import net.sylazo.k12.R;
import net.sylazo.k12.model.bean.CouponBean;
import net.sylazo.k12.sdk.utils.GlideUtils;

public class CouponDialog {

    private AlertDialog alertDialog;
    private Context mContext;
    private CouponBean mCouponBean;

    public CouponDialog(Context context, CouponBean bean) {
        try {
            mContext = context;
            mCouponBean = bean;
            alertDialog = new AlertDialog.Builder(context).create();

            initDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDialog() {
        // Content is set after show so it is not replaced when the dialog installs its own layout
        // on first show.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_coupon, null, false);
        window.setContentView(view);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);

        ImageView ivClose = view.findViewById(R.id.ivClose);
        TextView tvPriceTopUnit = view.findViewById(R.id.tvPriceTopUnit);
        TextView tvRate = view.findViewById(R.id.tvRate);
        TextView tvPriceUnit = view.findViewById(R.id.tvPriceUnit);
        TextView tvMyCoupon = view.findViewById(R.id.tvMyCoupon);
        TextView tvCouponType = view.findViewById(R.id.tvCouponType);
        TextView tvCourseCount = view.findViewById(R.id.tvCourseCount);
        ImageView ivCouponBac = view.findViewById(R.id.ivCouponBac);
        RelativeLayout rlContent = view.findViewById(R.id.rlContent);

        ivClose.setOnClickListener(v -> {
            alertDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        GlideUtils.setGifImage(mContext,R.drawable.coupon_bac,ivCouponBac);



        // The cast requires the animation resource to be a translate animation; any other kind
        // throws, and the constructor's catch absorbs it.
        TranslateAnimation anim = (TranslateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.coupon_dialog_translate); // 导入动画
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                ivClose.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        rlContent.startAnimation(anim);


        // Without a bean the popup still shows, with the close handling and animation but only the
        // layout's default texts.
        if (mCouponBean == null)return;

        tvRate.setText(mCouponBean.rate);

        // A null courses or rate throws here while the dialog is already visible. An empty list
        // means the coupon applies to all courses.
        if (mCouponBean.courses.isEmpty()) {
            tvCourseCount.setText("适用于全部课程");
        }else {
            tvCourseCount.setText("适用于指定课程");
        }

        // Longer rates get smaller text. For example, "8" or "50" use sizes 30 and 17, "8.5" uses
        // 24 and 15, and "100.5" falls to the default of 15 and 13.
        switch (mCouponBean.rate.length()) {
            case 1:
            case 2:
                tvRate.setTextSize(30);
                tvPriceUnit.setTextSize(17);
                break;
            case 3:
                tvRate.setTextSize(24);
                tvPriceUnit.setTextSize(15);
                break;
            default:
                tvRate.setTextSize(15);
                tvPriceUnit.setTextSize(13);
                break;
        }

        // Any type other than exactly "discount", null included, is shown as a fixed-amount
        // deduction with a yuan sign.
        if ("discount".equals(mCouponBean.type)) {
            //打折
            tvPriceUnit.setText("折");
            tvPriceTopUnit.setText("打折优惠券");
            tvCouponType.setText("送您一张打折券，可在");

        } else {
            //减免
            tvPriceUnit.setText("¥");
            tvPriceTopUnit.setText("减额优惠劵");
            tvCouponType.setText("送您一张减额券，可在");
        }

    }
}
