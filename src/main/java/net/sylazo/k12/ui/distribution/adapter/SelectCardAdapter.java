/*
 * Turns each item of a wheel picker's list into one line of text, choosing the format by the
 * item's runtime type: BankCardBean, BankNameBean, CashCardBean or String. Each inflated row keeps
 * a holder in its tag, so a reused row skips both the inflation and the label lookup.
 */
package net.sylazo.k12.ui.distribution.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.sylazo.k12.R;
import net.sylazo.k12.model.bean.BankCardBean;
import net.sylazo.k12.model.bean.BankNameBean;
import net.sylazo.k12.model.bean.CashCardBean;
import net.sylazo.k12.sdk.widgets.wheel.adapter.BaseWheelAdapter;

public class SelectCardAdapter extends BaseWheelAdapter {

    private Context mContext;

    public SelectCardAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // TextView is cached in the tag. Otherwise the cached holder is read back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wheelview_select_card, null);
            viewHolder.textView = convertView.findViewById(R.id.tvWheelView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Object o = mList.get(position);

        // The bank name and id are joined with no separator between them.
        if(o instanceof BankCardBean){
            BankCardBean bankCardBean = (BankCardBean) o;
            viewHolder.textView.setText(bankCardBean.getBank_name()+bankCardBean.getId());
        }else if(o instanceof BankNameBean){
            BankNameBean bankNameBean = (BankNameBean) o;
            viewHolder.textView.setText(bankNameBean.getBank_name());
        } else  if (o instanceof CashCardBean){
            CashCardBean cashCardBean = (CashCardBean) o;

            // Numbers that are empty or four characters or fewer are shown whole. Longer ones show
            // only their last four digits, for example "6222021234" (length 10) becomes
            // substring(6), giving "Name (1234)".
            if (TextUtils.isEmpty(cashCardBean.getBank_num()) || cashCardBean.getBank_num().length() <= 4) {
                viewHolder.textView.setText(cashCardBean.getBank_name() + cashCardBean.getBank_num());
            } else {
                viewHolder.textView.setText(cashCardBean.getBank_name() + " (" + cashCardBean.getBank_num().substring(cashCardBean.getBank_num().length() - 4) + ")");
            }
        }else if(o instanceof String){
            viewHolder.textView.setText((String)o);
        }
        return convertView;
    }


    /**
     * Caches the row's label so bindView does not call findViewById on every bind.
     */
    static class ViewHolder {
        TextView textView;
    }

}
