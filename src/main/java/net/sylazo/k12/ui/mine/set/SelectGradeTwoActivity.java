/*
 * Screen for choosing the user's current grade. initView sets up the title bar and asks the
 * presenter for the grade list. getGrade caches that list and flattens it into rows for a list
 * adapter. Picking a row sends that grade's id to the presenter, and the setPersonMessage callback
 * then stores the adapter's chosen grade locally, broadcasts a home refresh and closes the screen.
 */
package net.sylazo.k12.ui.mine.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import net.sylazo.k12.Event;
import net.sylazo.k12.R;
import net.sylazo.k12.contract.login.SelectGradeContract;
import net.sylazo.k12.model.bean.CustomGradeBean;
import net.sylazo.k12.model.bean.GradeBean;
import net.sylazo.k12.presenter.login.SelectGradePresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.rxbus.RxBus;
import net.sylazo.k12.sdk.utils.CacheUtils;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.mine.adapter.GradeTwoAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SelectGradeTwoActivity extends BaseMVPCompatActivity<SelectGradeContract.Presenter,SelectGradeContract.Model>
        implements SelectGradeContract.View
{
    @BindView(R.id.lvGrade)
    ListView lvGrade;
    @BindView(R.id.titlelayout)
    RelativeLayout titlelayout;
    /**
     * Looked up in initView rather than bound; not otherwise used here.
     */
    TextView tvRight;
    private GradeTwoAdapter adapter;
    private List<CustomGradeBean> data = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_grade_two;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        titlelayout.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SelectGradeTwoActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView textView = titlelayout.findViewById(R.id.tvTitle);
        textView.setText("设置当前所在年级");
        tvRight =  titlelayout.findViewById(R.id.tvRight);

        // The list arrives later through getGrade, which builds the adapter, so adapter stays null
        // until then.
        mPresenter.getGrade();
    }


    @NotNull
    @Override
    public BasePresenter<?,?> initPresenter() {
        return SelectGradePresenter.newInstance();
    }

    @Override
    public void getGrade(List<GradeBean> list) {
        // Stored under the key "GradeListCache" before the list is displayed.
        CacheUtils.writeCache(list,"GradeListCache");
        merData(list);
    }


    @Override
    public void setPersonMessage() {
        // The id, name and flag are taken from the adapter's current choice, not from the row
        // whose id was sent.
        CustomGradeBean bean = adapter.getChooseGradeBean();
        SpUtils.setGradeId(bean.getGrade_id());
        SpUtils.setGradeName(bean.getGrade_name());
        SpUtils.setIsGrade(true);
        // Sent after the preferences are written, so listeners see the new grade.
        RxBus.get().send(new Event.RefreshHome());
        finish();
    }

    @Override
    public void getGradeFail() {

    }

    /**
     * Each top-level grade becomes a type 0 row followed by its children as type 1 rows; e.g. two
     * grades with three and two children give seven rows. Rows are appended to data, which is
     * never cleared here.
     */
    private void merData(List<GradeBean> list){
        for (int i = 0;i<list.size();i++){
            GradeBean bean = list.get(i);
            data.add(new CustomGradeBean(0,bean.getGrade_id(),bean.getGrade_name()));
            List<GradeBean> children = bean.getChildren();
            for (int j = 0;j<children.size();j++){
                data.add(new CustomGradeBean(1,children.get(j).getGrade_id(),children.get(j).getGrade_name()));
            }
        }
        adapter =new GradeTwoAdapter(data, this, new GradeTwoAdapter.CallBack() {
            @Override
            public void selected(int position) {
                // The position indexes the flattened list, so header rows and child rows can both
                // be sent.
                mPresenter.setPersonMessage(SpUtils.getToken(),null,null , data.get(position).getGrade_id(),null);
            }
        });
        lvGrade.setAdapter(adapter);
        // Called after setAdapter so the stored grade id is marked as selected in the list.
        adapter.setSelectId(SpUtils.getGradeId());
    }




}
