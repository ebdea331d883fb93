/*
 * Adapts one month's income data to a RecyclerView, with a header showing commissionSum ahead of
 * the entries. setData replaces the total and the entries, while addData appends the entries of a
 * further page without touching the total; both redraw the whole list. Position p > 0 maps to
 * entry p-1. A tap on an entry row passes its adapter position and bean to the listener set
 * through setIcomeItemClickListener.
 */
package net.sylazo.k12.ui.distribution.commission.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sylazo.k12.R;
import net.sylazo.k12.model.bean.CommissionIncomeBean;
import net.sylazo.k12.ui.distribution.commission.type.IcomeItemClickListener;
import net.sylazo.k12.ui.distribution.commission.type.ViewType;
import net.sylazo.k12.ui.distribution.utils.NumberFormatUtils;

/**
 * Income records of a month: row 0 is the month's total, then one row per commission, so an item
 * count of 1 means the month has none.
 */
public class IcomeAdapter extends RecyclerView.Adapter<IcomeAdapter.ViewHolder> {
    private Context context;
    /**
     * This value is shown in the header until setData supplies the month's total.
     */
    private String commissionSum = "0";
    private List<CommissionIncomeBean.CommissionInfoBean> list = new ArrayList<>();
    private IcomeItemClickListener icomeItemClickListener;

    public IcomeAdapter(Context context) {
        this.context = context;
    }

    public void setIcomeItemClickListener(IcomeItemClickListener listener) {
        this.icomeItemClickListener = listener;
    }

    public void setData(CommissionIncomeBean data) {
        commissionSum = data.commissionSum;
        list.clear();
        // addData appends the entries and redraws, so setData only has to reset the total and
        // clear the list first.
        addData(data);
    }

    public void addData(CommissionIncomeBean data) {
        // A page with no commissionInfo adds nothing but still redraws.
        if (data.commissionInfo != null) {
            list.addAll(data.commissionInfo);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ViewType.TYPE_TITLE_VIEW : ViewType.TYPE_CONTENT_VIEW;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == ViewType.TYPE_TITLE_VIEW ? R.layout.item_commission_title : R.layout.item_commission_record;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position == 0) {
            holder.title.setText("本月收入（元）");
            holder.amount.setText(NumberFormatUtils.keepTwoDecimals(commissionSum));
            // The method returns early because the header's time and status views are null.
            return;
        }
        // For example, position 3 maps to list index 2, the third commission.
        final CommissionIncomeBean.CommissionInfoBean bean = list.get(position - 1);
        holder.title.setText(bean.project);
        holder.time.setText(bean.request_time);
        // Every entry is shown as a gain, with a leading +.
        holder.amount.setText("+" + NumberFormatUtils.keepTwoDecimals(bean.cashcount));
        holder.status.setText(bean.returnlevel);
        // A new listener is set on each bind, so a recycled row always reports its current bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (icomeItemClickListener != null) {
                    // getAdapterPosition counts the header, so it is one higher than the bean's
                    // list index.
                    icomeItemClickListener.onItemClick(holder.getAdapterPosition(), bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The +1 is the header row, which is present even when the list is empty.
        return list.size() + 1;
    }

    /**
     * The title row has no time and status views; both stay null there.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        TextView amount;
        TextView status;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tvRecordTitle);
            amount = view.findViewById(R.id.tvRecordAmount);
            time = view.findViewById(R.id.tvRecordTime);
            status = view.findViewById(R.id.tvRecordStatus);
        }
    }
}
