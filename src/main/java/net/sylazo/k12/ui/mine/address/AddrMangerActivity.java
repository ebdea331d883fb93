/*
 * Screen listing the user's saved addresses, which it loads through the presenter at start and on
 * every resume. Adapter callbacks for delete and set-default send the address id to the presenter,
 * and the matching view callbacks reload the whole list. When the screen is started with the
 * boolean extra "itemClick", tapping an entry returns it as the result. On back, via the title
 * button or the key, the first listed address is set as the result if the list is not empty.
 */
package net.sylazo.k12.ui.mine.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.sylazo.k12.R;
import net.sylazo.k12.contract.mine.address.AddrMangerContract;
import net.sylazo.k12.model.bean.GetGoodAddrListBean;
import net.sylazo.k12.presenter.mine.address.AddrMangerPresenter;
import net.sylazo.k12.sdk.base.BasePresenter;
import net.sylazo.k12.sdk.base.activity.BaseMVPCompatActivity;
import net.sylazo.k12.sdk.utils.SpUtils;
import net.sylazo.k12.ui.mine.adapter.MyAddrAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddrMangerActivity extends BaseMVPCompatActivity<AddrMangerContract.Presenter, AddrMangerContract.Model> implements AddrMangerContract.View  {
    @BindView(R.id.titlelayout)
    RelativeLayout titlelayout;
    @BindView(R.id.rlvContent)
    RecyclerView rlvContent;
    private MyAddrAdapter addrAdapter;
    /**
     * Replaced by the presenter's list in getAddrList. The adapter callbacks index into whatever
     * list it holds at that moment, so positions refer to the last delivered data.
     */
    private List<GetGoodAddrListBean> data = new ArrayList<>();
    @BindView(R.id.btnAddAddr)
    Button btnAddAddr;
    /**
     * False unless the caller asked for selection; when true, tapping an entry returns that
     * address instead of doing nothing.
     */
    private boolean mItemClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addr_manger;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        titlelayout.findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The result must be set before finish so that the caller receives it.
                backAddress();
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((TextView) titlelayout.findViewById(com.sobot.chat.R.id.tvTitle)).setText("地址管理");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvContent.setLayoutManager(manager);
        mItemClick = getIntent().getBooleanExtra("itemClick", false);
        addrAdapter = new MyAddrAdapter(data, this, new MyAddrAdapter.CallBack() {
            @Override
            public void deleteAddr(int position) {
                // Only the id is sent; the list is not changed locally but is reloaded in
                // deleteAddr once the presenter calls back.
                mPresenter.deleteAddr(SpUtils.getToken(), data.get(position).getId() );
            }

            @Override
            public void setDafault(int position) {
                mPresenter.setDefaultAddr(SpUtils.getToken(), data.get(position).getId());
            }

            @Override
            public void selected(int position) {
                // 仅在选择地址模式下返回所选地址
                if (mItemClick) {
                    Intent intent = new Intent();
                    // The cast selects the Serializable overload of putExtra, so the caller reads
                    // the address back with getSerializableExtra, as AddExitAddrActivity does.
                    intent.putExtra("address", (Serializable) data.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        rlvContent.setAdapter(addrAdapter);
        btnAddAddr.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(AddrMangerActivity.this, AddExitAddrActivity.class);
                // No result is expected here; the new address appears because onResume reloads the
                // list on return.
                startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // onResume reloads as well, so the list is fetched again whenever this screen comes back
        // to the front.
        mPresenter.getAddrList(SpUtils.getToken());
    }

    @NotNull
    @Override
    public BasePresenter<?, ?> initPresenter() {
        return AddrMangerPresenter.getInstance();
    }

    @Override
    public void getAddrList(List<GetGoodAddrListBean> data) {
        // Keeps the presenter's list itself rather than a copy and passes the same reference to
        // the adapter, so both index the same entries.
        this.data = data;
        addrAdapter.setData(this.data);
        addrAdapter.notifyDataSetChanged();
    }

    @Override
    public void setDefaultAddr() {
        mPresenter.getAddrList(SpUtils.getToken());
    }

    @Override
    public void deleteAddr() {
        mPresenter.getAddrList(SpUtils.getToken());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getAddrList(SpUtils.getToken());
    }

    private void backAddress(){
        // With no addresses no result is set, so the caller gets Android's default canceled
        // result.
        if (data == null || data.isEmpty()){
            return;
        }
        Intent intent = new Intent();
        // Example: with three addresses loaded, the one at index 0 is returned, whichever entry
        // was last shown or tapped.
        intent.putExtra("address", data.get(0));
        setResult(RESULT_OK, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAddress();
        }
        // Back is still passed on to the superclass, so the key closes the screen after the result
        // is set.
        return super.onKeyDown(keyCode, event);
    }
}
