/*
 * Withdrawal confirmation built on an AlertDialog with its own layout. The constructor fills in
 * the amount, tax, fee and final sum from TaxPoundageBean. show places that layout in the dialog
 * window, and the two setters bind handlers to its OK and cancel buttons. The dialog cannot be
 * cancelled and closes only through dismiss.
 */
package net.sylazo.k12.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.sylazo.k12.R;
import net.sylazo.k12.model.bean.TaxPoundageBean;

/**
 * Description:提现确认对话框，显示提现金额、税费、手续费和实际到账金额
 */
public class CashTaxDialog {

    private AlertDialog alertDialog;
    private View mView;

    public CashTaxDialog(Context context, TaxPoundageBean bean) {
        alertDialog = new AlertDialog.Builder(context).create();
        // The back key does not close the dialog.
        alertDialog.setCancelable(false);
        // The layout is inflated once, here, so the button setters work whether they are called
        // before or after show.
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_cash_tax, null, false);
        ((TextView) mView.findViewById(R.id.tvCashCount)).setText("提现金额：￥" + bean.getCashcount());
        ((TextView) mView.findViewById(R.id.tvTax)).setText("个人所得税：￥" + bean.getTax());
        ((TextView) mView.findViewById(R.id.tvPoundage)).setText("手续费：￥" + bean.getPoundage());
        ((TextView) mView.findViewById(R.id.tvLastAmount)).setText("实际到账：￥" + bean.getLastAmount());
    }

    /**
     * The content is set after show(), which installs the window's default content first.
     */
    public void show() {
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(mView);
        // The transparent window background lets only the layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOkListener(View.OnClickListener listener) {
        mView.findViewById(R.id.tvTaxOk).setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        mView.findViewById(R.id.tvTaxCancel).setOnClickListener(listener);
    }

    public void dismiss() {
        alertDialog.dismiss();
    }
}
