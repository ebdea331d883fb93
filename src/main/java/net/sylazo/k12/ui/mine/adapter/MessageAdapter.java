/*
 * Binds message beans into a RecyclerView that uses a single row layout. When type is 1, the first
 * row is drawn as a system notification entry: a fixed title, prefixed content, a right-hand text
 * in place of the arrow icon, and an icon that shows unread until its send time is at or before
 * the last notify time read from SpUtils. Other rows under type 1 take their read state from the
 * bean's is_read flag, and under any other type every row uses the send-time test. Row clicks go
 * to the optional MessageItemClickListener with the bean and its position.
 */
package net.sylazo.k12.ui.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import net.sylazo.k12.R;
import net.sylazo.k12.model.bean.MessageBean;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.mine.listener.MessageItemClickListener;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private List<MessageBean> data;
    private Context context;
    /**
     * Display mode; only the value 1 gets special handling, and every other value is treated
     * alike.
     */
    private int type;
    private MessageItemClickListener messageItemClickListener;
    /**
     * Replaces the whole list and redraws all rows.
     */
    public void setData(List<MessageBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public MessageAdapter(List<MessageBean> data, int type, Context context,MessageItemClickListener messageItemClickListener) {
        this.data = data;
        this.context = context;
        this.type = type;
        this.messageItemClickListener = messageItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        MessageBean messageBean = data.get(position);
        // Example: with type 1, row 0 shows "通知" (notice) as its title and "系统通知：" (system notice)
        // followed by its content code; every other row shows its own title and content code.
        viewHolder.tvTitle.setText((type==1 && position==0) ? "通知" : messageBean.getTitle());
        viewHolder.tvContent.setText((type==1 && position==0) ? ("系统通知："+messageBean.getContent_code()) : messageBean.getContent_code());
        viewHolder.tvTime.setText(messageBean.getSended_ymd());
        viewHolder.rlMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener may be null, in which case a tap only reaches the analytics
                // tracker.
                if (messageItemClickListener != null){
                    messageItemClickListener.itemClick(messageBean,position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // tvRight and ivRight are switched in opposite directions, so exactly one of them shows on
        // each bind and a recycled holder keeps nothing from its last row.
        viewHolder.tvRight.setVisibility((type==1 && position==0) ? View.VISIBLE :View.GONE);
        viewHolder.ivRight.setVisibility((type==1 && position==0) ? View.GONE : View.VISIBLE);
        if (type == 1 && position == 0 ){
            // Example: a send time of 100 against a stored last notify time of 150 counts as read;
            // a send time of 200 shows the unread icon.
            boolean isRead = messageBean.sended_time<=SpUtils.getLastNotifyTime();
            viewHolder.ivLogo.setImageResource(isRead ? R.mipmap.ic_my_msg_notify : R.mipmap.ic_my_msg_notify_unread);
        }else if (type==1){
            // An is_read of "0" shows the unread icon and any other value shows the read one; a
            // null is_read throws.
            viewHolder.ivLogo.setImageResource(messageBean.is_read.equals("0") ? R.mipmap.ic_my_item_msg_unread : R.mipmap.ic_my_item_msg);
        } else {
            boolean isRead = messageBean.sended_time<=SpUtils.getLastNotifyTime();
            viewHolder.ivLogo.setImageResource(isRead ? R.mipmap.ic_my_msg_notify : R.mipmap.ic_my_msg_notify_unread);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;
        RelativeLayout rlMessage;
        ImageView ivLogo;
        ImageView ivRight;
        TextView tvRight;


        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);
            rlMessage = itemView.findViewById(R.id.rlMessage);
            tvRight = itemView.findViewById(R.id.tvRight);
            ivRight = itemView.findViewById(R.id.ivRight);
            ivLogo = itemView.findViewById(R.id.ivLogo);
        }
    }
}
