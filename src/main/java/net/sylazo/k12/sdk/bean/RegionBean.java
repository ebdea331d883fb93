/*
 * Serializable region tree in which a province holds its cities and each city holds its areas.
 * Each level points to its parent through upid and carries an isSelected flag.
 */
package net.sylazo.k12.sdk.bean;

import java.io.Serializable;
import java.util.List;

public class RegionBean implements Serializable{


    /**
     * id : 440000
     * upid : 3
     * name : 广东
     * city : [{"id":"440100","upid":"440000","name":"广州","area":[{"id":"440106","upid":"440100","name":"市天河区"}]}]
     */

    public String id;
    public String upid;
    public String name;
    public boolean isSelected;
    public List<CityBean> city;

    /**
     * Inner, non-static class, so each instance is tied to an enclosing RegionBean instance.
     */
    public class CityBean implements Serializable {
        /**
         * id : 440100
         * upid : 440000
         * name : 广州
         * area : [{"id":"440106","upid":"440100","name":"市天河区"}]
         */

        public String id;
        public String upid;
        public String name;
        public boolean isSelected;
        public List<AreaBean> area;

    }

    /**
     * Also non-static, like CityBean.
     */
    public class AreaBean implements Serializable {
        /**
         * id : 440106
         * upid : 440100
         * name : 市天河区
         */

        public String id;
        public String upid;
        public String name;
        public boolean isSelected;
    }

}
