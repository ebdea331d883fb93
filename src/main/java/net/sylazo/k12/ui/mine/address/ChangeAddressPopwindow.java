/*
 * Three-column province, city and district picker in a PopupWindow. Region data comes from the
 * list cached on the app object, or is fetched once and cached there. setRegions copies it in, and
 * select() picks the indexes that match the names passed to setAddress. Picking a province resets
 * the city to its first entry, and picking a city resets the district, so the three index fields
 * point into the current lists or hold −1. The confirm button reports the names and ids of the
 * current picks and closes the popup.
 */
package net.sylazo.k12.ui.mine.address;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.sylazo.k12.R;
import net.sylazo.k12.network.RetrofitUtils;
import net.sylazo.k12.sdk.bean.RegionBean;
import net.sylazo.k12.sdk.utils.AppUtils;

/**
 * Province / city / district picker shown at the bottom of the screen, over the region list of
 * api/v1/region/5006 (kept in the app once loaded). "确定" reports the names and ids chosen.
 */
public class ChangeAddressPopwindow extends PopupWindow {

    private final Context context;
    private final List<RegionBean> regions = new ArrayList<>();
    private final PickAdapter provinceAdapter = new PickAdapter();
    private final PickAdapter cityAdapter = new PickAdapter();
    private final PickAdapter areaAdapter = new PickAdapter();
    /**
     * Indexes into regions, the chosen province's city list and the chosen city's area list; −1
     * means nothing is picked at that level.
     */
    private int province = -1;
    private int city = -1;
    private int area = -1;
    /**
     * Names requested by setAddress, applied again by select() each time the region list is set.
     */
    private String mProvince;
    private String mCity;
    private String mArea;
    private OnAddressCListener addressListener;
    private Disposable disposable;

    public ChangeAddressPopwindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_change_address, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        View view = getContentView();
        bind((ListView) view.findViewById(R.id.lvProvince), provinceAdapter, 0);
        bind((ListView) view.findViewById(R.id.lvCity), cityAdapter, 1);
        bind((ListView) view.findViewById(R.id.lvArea), areaAdapter, 2);
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tvSure).setOnClickListener(v -> {
            // Without a picked province, as when regions never loaded, the listener is not called,
            // but the popup still closes.
            if (addressListener != null && province >= 0) {
                RegionBean p = regions.get(province);
                RegionBean.CityBean c = city >= 0 ? p.city.get(city) : null;
                RegionBean.AreaBean a = c != null && area >= 0 ? c.area.get(area) : null;
                addressListener.onClick(p.name, c == null ? "" : c.name, a == null ? "" : a.name,
                        p.id, c == null ? "" : c.id, a == null ? "" : a.id);
            }
            dismiss();
        });
        setOnDismissListener(() -> {
            // Disposing drops a pending region request so its callback does not run for a closed
            // popup.
            if (disposable != null) disposable.dispose();
        });
        if (!AppUtils.getApp().getRegionList().isEmpty()) {
            setRegions(AppUtils.getApp().getRegionList());
        } else {
            disposable = RetrofitUtils.INSTANCE.getApiService().getRegionList(0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        // A null or empty answer leaves the columns empty and the cache unset, so
                        // the next popup fetches again.
                        if (bean.data != null && !bean.data.isEmpty()) {
                            AppUtils.getApp().setRegionList(bean.data);
                            setRegions(bean.data);
                        }
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Preselects the region with these names (when the list holds them).
     */
    public void setAddress(String province, String city, String area) {
        mProvince = province;
        mCity = city;
        mArea = area;
        // If regions are not loaded yet this selects nothing, but setRegions runs select() again
        // once they arrive and applies these names then.
        select();
    }

    public void setAddresskListener(OnAddressCListener listener) {
        this.addressListener = listener;
    }

    private void setRegions(List<RegionBean> list) {
        regions.clear();
        regions.addAll(list);
        select();
    }

    private void select() {
        // An unknown or null province name falls back to index 0, the first province; the next
        // line turns that into −1 when there are no regions.
        province = Math.max(0, indexOf(regions, mProvince));
        if (regions.isEmpty()) province = -1;
        pickProvince(province);
        if (province >= 0 && regions.get(province).city != null) {
            List<RegionBean.CityBean> cities = regions.get(province).city;
            int c = 0;
            // The last city whose name matches wins; with no match c stays 0, the first city.
            for (int i = 0; i < cities.size(); i++) if (TextUtils.equals(cities.get(i).name, mCity)) c = i;
            pickCity(cities.isEmpty() ? -1 : c);
            if (city >= 0 && cities.get(city).area != null) {
                List<RegionBean.AreaBean> areas = cities.get(city).area;
                // With no matching area, the area stays at 0, as pickCity set it.
                for (int i = 0; i < areas.size(); i++) if (TextUtils.equals(areas.get(i).name, mArea)) pickArea(i);
            }
        }
    }

    private static int indexOf(List<RegionBean> list, String name) {
        for (int i = 0; i < list.size(); i++) if (TextUtils.equals(list.get(i).name, name)) return i;
        return -1;
    }

    private void pickProvince(int position) {
        province = position;
        List<String> names = new ArrayList<>();
        for (RegionBean bean : regions) names.add(bean.name);
        provinceAdapter.set(names, position);
        List<String> cities = new ArrayList<>();
        if (position >= 0 && regions.get(position).city != null) {
            for (RegionBean.CityBean bean : regions.get(position).city) cities.add(bean.name);
        }
        city = -1;
        cityAdapter.set(cities, -1);
        // Picking a province always moves the city to its first entry, and through pickCity the
        // area to the first entry of that city.
        pickCity(cities.isEmpty() ? -1 : 0);
    }

    private void pickCity(int position) {
        city = position;
        cityAdapter.selected = position;
        cityAdapter.notifyDataSetChanged();
        List<String> areas = new ArrayList<>();
        // Reads the city under the current province field, so pickProvince must have set it first.
        if (position >= 0 && regions.get(province).city.get(position).area != null) {
            for (RegionBean.AreaBean bean : regions.get(province).city.get(position).area) areas.add(bean.name);
        }
        // The new city's first area is preselected, or −1 when it has none.
        area = areas.isEmpty() ? -1 : 0;
        areaAdapter.set(areas, area);
    }

    private void pickArea(int position) {
        area = position;
        areaAdapter.selected = position;
        areaAdapter.notifyDataSetChanged();
    }

    private void bind(ListView listView, PickAdapter adapter, int level) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (level == 0) pickProvince(position);
            else if (level == 1) pickCity(position);
            else pickArea(position);
        });
    }

    /**
     * Listener of the "确定" button: names and ids; city and area are "" when the region has none.
     */
    public interface OnAddressCListener {
        void onClick(String province, String city, String area, String provinceID, String cityID, String areaID);
    }

    /**
     * Inner class so getView can use the popup's context; selected is the row drawn in red, −1 for
     * none.
     */
    private class PickAdapter extends BaseAdapter {
        private final List<String> names = new ArrayList<>();
        private int selected = -1;

        void set(List<String> list, int selected) {
            names.clear();
            names.addAll(list);
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_address_pick, parent, false));
            view.setText(names.get(position));
            view.setTextColor(context.getResources().getColor(position == selected ? R.color.red_F40000 : R.color.gray2));
            return view;
        }
    }
}
