/*
 * Draws a user's orders in a RecyclerView. Each row shows a cover image, a shortened title, the
 * price, a schedule line, a badge for free places, and a status label with an action button chosen
 * by the order status. An unpaid order opens the payment screen by its sn, a cancelled one opens
 * the course detail page by course id, and a paid one is handed to CallBack.goStudy. A tap
 * anywhere else on the row opens the order details screen. setData replaces the list and redraws
 * it.
 */
package net.sylazo.k12.ui.mine.adapter;

import android.content.Context;
import android.content.Intent;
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
import net.sylazo.k12.model.bean.OrderBean;
import net.sylazo.k12.sdk.utils.GlideUtils;
import net.sylazo.k12.ui.course.CourseDetailActivity;
import net.sylazo.k12.ui.course.CoursePayActivity;
import net.sylazo.k12.ui.mine.order.OrderMessageActivity;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private List<OrderBean> data;
    private Context context;
    private CallBack callBack;


    public List<OrderBean> getData() {
        return data;
    }

    public void setData(List<OrderBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public OrderAdapter(List<OrderBean> data, Context context, CallBack callBack) {
        this.data = data;
        this.context = context;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // Final, so the click listeners below act on this order even after the row is rebound.
        final OrderBean orderBean = data.get(i);

        // GlideUtils is given R.mipmap.iv_default as the default image for the cover.
        GlideUtils.showImage(context, orderBean.getCover(), R.mipmap.iv_default, holder.iv);

        String title = orderBean.getTitle();
        // A null title is set as it is; longer titles are cut, e.g. a 25-character title shows its
        // first 20 characters plus "...", 23 in all, while one of exactly 20 is shown whole.
        if (title == null) {
            holder.tvTitle.setText(title);
        } else if (title.length() > 20) {
            holder.tvTitle.setText(title.substring(0, 20) + "...");
        } else {
            holder.tvTitle.setText(title);
        }

        holder.tvPrice.setText("¥" + orderBean.getPrice());

        // Offline courses show their time span, and every other type shows a lesson count, e.g. 12
        // lessons gives "共12课时" (12 lessons in all); a null duration throws.
        if ("offline".equals(orderBean.getType())) {
            if (!orderBean.getDuration().equals("")) {
                holder.tvTime.setText("课程时间：" + orderBean.getDuration());
            } else {
                // Set even when empty, so a recycled holder does not keep a previous order's time.
                holder.tvTime.setText("");
            }
        } else {
            holder.tvTime.setText("共" + orderBean.getLesson_num() + "课时");
        }
        // The badge shows only when is_poor_free is "1"; it is hidden otherwise, so it never
        // carries over to a recycled row.
        if ("1".equals(orderBean.getIs_poor_free())) {
            holder.tvPoor.setVisibility(View.VISIBLE);
        }else{
            holder.tvPoor.setVisibility(View.GONE);
        }
        // A null status throws; any status other than the three cases shows as it is, with no
        // action button.
        holder.tvGo.setVisibility(View.VISIBLE);
        switch (orderBean.getStatus()) {
            case "created":
                // "created" shows as awaiting payment, and the button reads "pay now".
                holder.tvStatus.setText("待支付");
                holder.tvGo.setText("立即付款");
                holder.tvGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CoursePayActivity.class);
                        intent.putExtra("sn", orderBean.getSn());
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                break;
            case "cancelled":
                // "cancelled" shows as cancelled, and the button reads "buy again".
                holder.tvStatus.setText("已取消");
                holder.tvGo.setText("再次购买");
                holder.tvGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        Intent intent = new Intent(context, CourseDetailActivity.class);
                        // The course id is boxed into an Integer, so the detail screen receives an
                        // int extra under "courseId".
                        intent.putExtra("courseId", new Integer(orderBean.getCourse_id()));
                        context.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                break;
            case "paid":
                // "paid" shows as paid, and the button reads "go study"; what happens next is left
                // to the host.
                holder.tvStatus.setText("已支付");
                holder.tvGo.setText("去学习");
                holder.tvGo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        callBack.goStudy(orderBean);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                break;
            default:
                holder.tvStatus.setText(orderBean.getStatus());
                holder.tvGo.setVisibility(View.GONE);
                // Clears the listener as well as hiding the button, so a recycled holder keeps no
                // previous order's action.
                holder.tvGo.setOnClickListener(null);
                break;
        }
        holder.rlOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The details screen is found by order sn, the same key used for payment.
                Intent intent = new Intent(context, OrderMessageActivity.class);
                intent.putExtra("sn", orderBean.getSn());
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvStatus;
        TextView tvTitle;
        ImageView iv;
        TextView tvTime;
        TextView tvPrice;
        TextView tvGo;
        RelativeLayout rlOrderItem;
        TextView tvPoor;

        public ViewHolder(View itemView) {
            super(itemView);

            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            iv = itemView.findViewById(R.id.iv);
            tvGo = itemView.findViewById(R.id.tvGo);
            rlOrderItem = itemView.findViewById(R.id.rlOrderItem);
            tvPoor = itemView.findViewById(R.id.tvPoor);
        }
    }

    /**
     * Implemented by the host to start studying a paid order; the adapter passes the whole bean.
     */
    public interface CallBack {

        void goStudy(OrderBean bean);

    }
}
