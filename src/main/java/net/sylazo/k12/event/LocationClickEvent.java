/*
 * Event carrying a clicked region's level, id and name, plus the CityBean and AreaBean lists to
 * display. All fields are public and mutable, and the no-argument constructor leaves them at zero
 * and null.
 */
package net.sylazo.k12.event;

import java.util.List;

import net.sylazo.k12.sdk.bean.RegionBean;

public class LocationClickEvent {
    public int clickType ;
    public String  id ;
    public String  name ;

    public List<RegionBean.CityBean> cityList;
    public List<RegionBean.AreaBean> countyList;

    public LocationClickEvent() {
    }

    /**
     * 构造
     *
     * @param clickType  点的第几级
     * @param cityList   要显示出来的县级
     * @param countyList 要显示出来的区级
     */
    public LocationClickEvent(int clickType, String id, String name, List<RegionBean.CityBean> cityList, List<RegionBean.AreaBean> countyList) {
        this.clickType = clickType;
        this.id = id;
        this.name = name;
        this.cityList = cityList;
        this.countyList = countyList;
    }
}
