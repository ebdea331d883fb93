package net.sylazo.k12.sdk.bean;

import java.io.Serializable;

/**
 * Serializable holder of one selected province, city and area, each as id plus name.
 */
public class LocalRegionBean implements Serializable{

    /**
     * provinceId : 440000
     * provinceName : 广东
     * cityId : 440500
     * cityName : 汕头
     * areaId : 440507
     * areaName : 市金平区
     */

    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String areaId;
    public String areaName;

}
