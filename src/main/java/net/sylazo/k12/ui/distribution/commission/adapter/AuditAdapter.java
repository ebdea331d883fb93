/*
 * Lists commission entries that are still under audit in a RecyclerView. setData replaces one
 * backing list and addData appends to it, and both refresh every row afterwards. onBindViewHolder
 * fills a row from the bean at its position and always labels it with the same status text.
 * isGroupTimeVisibility shows a group header on a row only when its request_time starts
 * differently from the previous row's.
 */
package net.sylazo.k12.ui.distribution.commission.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.sylazo.k12.R;
import net.sylazo.k12.model.bean.WaitCommissionBean;
import net.sylazo.k12.ui.distribution.utils.NumberFormatUtils;

public class AuditAdapter extends RecyclerView.Adapter<AuditAdapter.ViewHolder> {
    /**
     * The one list read by binding, counting and header checks; both setters change it in place.
     */
    List<WaitCommissionBean> waitCommissionBeans = new ArrayList<>();
    Context context;

    public AuditAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list; data must not be null, because addAll would throw.
     */
    public void setData(List<WaitCommissionBean> data){
        waitCommissionBeans.clear();
        waitCommissionBeans.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends a page; notifyDataSetChanged rebinds all rows, so header visibility at the join with
     * earlier rows is checked again.
     */
    public void addData(List<WaitCommissionBean> data){
        waitCommissionBeans.addAll(data);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public AuditAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the root's layout params, so the next lines set
        // match-parent width explicitly.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_distribution_commission_audit_layout, null, false);
        ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
        return new AuditAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AuditAdapter.ViewHolder viewHolder, int position) {
        // The header text is always set, but it shows only on the first row of each group.
        viewHolder.groupTime.setVisibility(isGroupTimeVisibility(position)?View.VISIBLE:View.GONE);
        viewHolder.groupTime.setText(NumberFormatUtils.getFormatTime(waitCommissionBeans.get(position).request_time));
        viewHolder.time.setText(waitCommissionBeans.get(position).request_time);
        viewHolder.object.setText(waitCommissionBeans.get(position).returnlevel);
        viewHolder.commission.setText(NumberFormatUtils.keepTwoDecimals(waitCommissionBeans.get(position).cashcount));
        viewHolder.money.setText(NumberFormatUtils.keepTwoDecimals(waitCommissionBeans.get(position).actualprice));
        viewHolder.ratio.setText(waitCommissionBeans.get(position).ratio);
        // Every row gets the same status, because the list holds only entries still in audit.
        viewHolder.status.setText("审核中");
        viewHolder.orderNumb.setText(waitCommissionBeans.get(position).ordernum);
    }

    @Override
    public int getItemCount() {
        return waitCommissionBeans.size();
    }

    /**
     * Compares the first seven characters of request_time with those of the row above. For
     * example, "abcdefg-1" then "abcdefg-2" share the prefix, so the header is hidden. Position 0,
     * an empty time or a time shorter than seven characters always shows it.
     */
    private boolean isGroupTimeVisibility(int position) {
        if (position == 0) return true;
        String previousTime = waitCommissionBeans.get(position-1).request_time;
        String currentTime = waitCommissionBeans.get(position).request_time;
        if (TextUtils.isEmpty(previousTime) || TextUtils.isEmpty(currentTime) || previousTime.length()<7|| currentTime.length()<7)
            return true;
        else {
            previousTime = previousTime.substring(0,7);
            currentTime = currentTime.substring(0,7);
            return !previousTime.equals(currentTime);
        }
    }

    /**
     * Holds one row's views, filled by ButterKnife.bind in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.commission)
        TextView commission;
        @BindView(R.id.group_time)
        TextView groupTime;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.object)
        TextView object;
        @BindView(R.id.ratio)
        TextView ratio;
        @BindView(R.id.order_numb)
        TextView orderNumb;
        @BindView(R.id.time)
        TextView time;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
