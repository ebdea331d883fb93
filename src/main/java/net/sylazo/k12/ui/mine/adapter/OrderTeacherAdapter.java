/*
 * Shows the teachers attached to an order, one row each, with school name, real name and a round
 * avatar. The avatar is loaded through GlideUtils, which is given default_teacher_head as the
 * default image. The list is set only in the constructor, so any change to it must be made on that
 * same list object and followed by a notify call on the adapter.
 */
package net.sylazo.k12.ui.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.sylazo.k12.R;
import net.sylazo.k12.model.bean.OrderMessageBean;
import net.sylazo.k12.sdk.utils.GlideUtils;

public class OrderTeacherAdapter extends RecyclerView.Adapter<OrderTeacherAdapter.ViewHolder> {
    private List<OrderMessageBean.TeachersBean> data;
    private Context context;


    public OrderTeacherAdapter(List<OrderMessageBean.TeachersBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_teacher, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        // Each bind sets all three views from the bean, so a recycled holder shows nothing of its
        // previous teacher.
        OrderMessageBean.TeachersBean bean = data.get(i);
        holder.tvSchoolName.setText(bean.getSchool());
        holder.tvTeacherName.setText(bean.getTruename());
        GlideUtils.showCircleImage(context, bean.getAvatar(), R.mipmap.default_teacher_head, holder.ivHead);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSchoolName;
        TextView tvTeacherName;
        ImageView ivHead;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSchoolName = itemView.findViewById(R.id.tvSchoolName);
            tvTeacherName = itemView.findViewById(R.id.tvTeacherName);
            ivHead = itemView.findViewById(R.id.ivHead);
        }
    }


}
