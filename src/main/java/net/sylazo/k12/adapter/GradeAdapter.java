/*
 * Lists CustomGradeBean names as single-choice grade buttons. selectPosition marks the chosen row;
 * getView colors that row and, on a tap on another row, stores the new position, redraws the list
 * and reports it to ItemSelectListener, while setSelectPosition changes the choice from code
 * without calling the listener.
 */
package net.sylazo.k12.adapter;

import android.content.Context;
import android.graphics.Color;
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

public class GradeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CustomGradeBean> data;
    /**
     * 1000 matches no row unless the list has more than 1000 grades, so nothing starts selected.
     */
    private int selectPosition = 1000; //设置默认选择项
    private ItemSelectListener itemSelectListener;

    public GradeAdapter(List<CustomGradeBean> data, Context context, ItemSelectListener itemSelectListener) {
        this.data = data;
        this.context = context;
        this.itemSelectListener = itemSelectListener;
        inflater = LayoutInflater.from(context);
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions, so they change if the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holer;
        // Rows are reused through a ViewHoler stored in the view tag, so each bind must reset
        // selection state and colors for the row it now shows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_grade, parent, false);
            holer = new ViewHoler(convertView);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        holer.tvGrade.setText(data.get(position).getGrade_name());
        if (position == selectPosition) {
            holer.tvGrade.setSelected(true);
            holer.tvGrade.setTextColor(Color.WHITE);
        } else {
            holer.tvGrade.setSelected(false);
            holer.tvGrade.setTextColor(Color.parseColor("#ff4a4a4a"));
        }
        // A new listener is set on every bind, so a recycled view always reports its current
        // position.
        holer.tvGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Tapping the already selected row neither redraws nor calls the listener.
                if (selectPosition != position) {
                    selectPosition = position;
                    notifyDataSetChanged();
                    if (itemSelectListener != null) {
                        itemSelectListener.onItemSelected(position);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }


    class ViewHoler {
        TextView tvGrade;

        ViewHoler(View view) {
            tvGrade = view.findViewById(R.id.tvGrade);
        }
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }
}
