/*
 * Shows a grade list in which items of type 0 use one row layout and every other type uses a
 * second, and lets the user pick one row of type 1. The choice is kept only as a grade id in
 * selectId. A click or setSelectId changes it and redraws the list, so the matching row's text
 * view turns selected. A click on a new type-1 row also reports its position through CallBack, and
 * getChooseGradeBean maps the stored id back to its bean.
 */
package net.sylazo.k12.ui.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import net.sylazo.k12.R;
import net.sylazo.k12.model.bean.CustomGradeBean;

public class GradeTwoAdapter extends BaseAdapter {

    private List<CustomGradeBean> data;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the chosen row's grade id rather than its position; each bind compares it with the
     * row's own grade id to set the selected state.
     */
    private String selectId = "";
    private CallBack callBack;

    /**
     * Linear scan that returns the first bean whose grade id equals selectId, or null when none
     * does; TextUtils.equals does not throw when either side is null.
     */
    public CustomGradeBean getChooseGradeBean() {
        for (CustomGradeBean customGradeBean : data) {
            if (TextUtils.equals(customGradeBean.getGrade_id(), selectId)) {
                return customGradeBean;
            }
        }
        return null;
    }

    /**
     * Lets the host preselect a grade; the redraw moves the selected look onto the row with that
     * id.
     */
    public void setSelectId(String selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    public GradeTwoAdapter(List<CustomGradeBean> data, Context context, CallBack callBack) {
        this.data = data;
        this.context = context;
        this.callBack = callBack;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, matching the two values getItemViewType returns: 0 for type 0 and 1 for any
        // other type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType() == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler;
        // The layout is chosen when a row is first inflated; getItemViewType keeps recycled rows
        // to their own type.
        if(convertView == null){
            if(data.get(position).getType() == 0){
                convertView = inflater.inflate(R.layout.item_grade1,parent,false);
            }else{
                convertView = inflater.inflate(R.layout.item_grade2,parent,false);
            }
            viewHoler = new ViewHoler(convertView);
            convertView.setTag(viewHoler);
        }else{
            viewHoler = (ViewHoler) convertView.getTag();
        }
        viewHoler.tvGrade.setText(data.get(position).getGrade_name());
        viewHoler.tvGrade.setSelected(data.get(position).getGrade_id().equals(selectId));
        viewHoler.tvGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Only type-1 rows can be picked, and clicking the row already selected does
                // nothing, so the callback fires only when the choice really changes.
                if(data.get(position).getType() == 1 && !data.get(position).getGrade_id().equals(selectId)){
                    selectId = data.get(position).getGrade_id();
                    // Redraws every row, so the old row loses its selected state and the new one
                    // gains it.
                    notifyDataSetChanged();
                    callBack.selected(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return convertView;
    }

    public interface CallBack {

        void selected(int i);
    }

    class ViewHoler{
        TextView tvGrade;

        ViewHoler(View view){
            tvGrade = view.findViewById(R.id.tvGrade);

        }
    }
}
