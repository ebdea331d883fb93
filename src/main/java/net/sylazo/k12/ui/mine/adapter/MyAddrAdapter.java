/*
 * Lists delivery addresses in a RecyclerView and routes each row's buttons either to the host
 * screen through CallBack or straight to the address editor. The row whose is_default is "1" shows
 * a selected marker and answers a delete tap with a toast; every other row offers set-default and
 * delete, and both are reported by position. Tapping the row body reports selected(position), and
 * the edit button opens AddExitAddrActivity with the bean as a Serializable extra. setData swaps
 * the list without notifying, so the caller needs a separate notify call to redraw.
 */
package net.sylazo.k12.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

import net.sylazo.k12.R;
import net.sylazo.k12.model.bean.GetGoodAddrListBean;
import net.sylazo.k12.sdk.utils.ToastUtils;
import net.sylazo.k12.ui.mine.address.AddExitAddrActivity;

public class MyAddrAdapter extends RecyclerView.Adapter<MyAddrAdapter.ViewHolder> {


    private List<GetGoodAddrListBean> data;
    private Context context;


    private CallBack callBack;


    public MyAddrAdapter(List<GetGoodAddrListBean> data, Context context, CallBack callBack) {
        this.data = data;
        this.context = context;
        this.callBack = callBack;
    }

    /**
     * Returns the list the adapter draws from, so the host's changes to it appear on the next
     * redraw.
     */
    public List<GetGoodAddrListBean> getData() {
        return data;
    }

    public void setData(List<GetGoodAddrListBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflates from the parent's context rather than the stored one; the stored context is
        // used only to start the editor.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addr, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        GetGoodAddrListBean addrListBean = data.get(i);
        holder.tvName.setText(addrListBean.getReceive_name());
        holder.tvPhone.setText(addrListBean.getReceive_mobile());
        // Parts are joined with no separator, so the full address reads as one run of province,
        // city, district and detail.
        holder.tvAddr.setText(addrListBean.getProvince() + addrListBean.getCity() + addrListBean.getDistrict() + addrListBean.getDetail_address());

        // The literal comes first, so a null is_default counts as non-default instead of throwing.
        if ("1".equals(addrListBean.getIs_default())) {
            holder.ibSelect.setSelected(true);
            // A holder recycled from a non-default row would keep that row's set-default listener.
            holder.ibSelect.setOnClickListener(null);
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // With one address left the toast says the default address cannot be deleted;
                    // otherwise it asks the user to set a default address first.
                    if (data.size()==1){
                        ToastUtils.showToast("默认地址不可删除");
                    }else{
                        ToastUtils.showToast("请先设置默认地址");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            holder.ibSelect.setSelected(false);
            // Each listener captures the position i from the time of binding, so the callbacks
            // report the index the row had when it was last bound.
            holder.ibSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    callBack.setDafault(i);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    callBack.deleteAddr(i);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Intent intent = new Intent(context, AddExitAddrActivity.class);
                // The cast lets putExtra take the Serializable overload; the bean must implement
                // Serializable or the cast throws ClassCastException.
                intent.putExtra("address", (Serializable) data.get(i));
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // A tap on the row body picks the address, as opposed to the edit, delete and default
        // buttons inside it.
        holder.frAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                callBack.selected(i);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvPhone;
        TextView tvAddr;
        TextView tvSelect;
        ImageButton ibSelect;
        TextView tvEdit;
        TextView tvDelete;
        FrameLayout frAddr;


        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvAddr = itemView.findViewById(R.id.tvAddr);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvSelect = itemView.findViewById(R.id.tvSelect);
            ibSelect = itemView.findViewById(R.id.ibSelect);
            tvEdit = itemView.findViewById(R.id.tvEdit);
            tvDelete = itemView.findViewById(R.id.tvDelete);
            frAddr = itemView.findViewById(R.id.frAddr);

        }
    }

    /**
     * Implemented by the host screen, which does the actual default change, deletion or selection
     * for the given position.
     */
    public interface CallBack {

        void setDafault(int i);

        void deleteAddr(int i);

        void selected(int i);

    }
}
