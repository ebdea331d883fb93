/*
 * Describes one commission order: order number, buyer name, paid price, commission ratio and
 * amount, rebate level, request time, and the products sold in that order.
 */
package net.sylazo.k12.model.bean;

import java.util.List;

public class CommissionDetailBean {
    /**
     * ordernum : 1547702585
     * productname : [{"sale_id":"1","name":"教师-暑午兔解","price":"1999"},{"sale_id":"2","name":"中考必考题型决胜一","price":"0"},{"sale_id":"3","name":"教师-万人竞赛谁选课","price":"0"},{"sale_id":"4","name":"超级竞赛帝","price":"0"},{"sale_id":"5","name":"超级竞赛帝首页","price":"0"},{"sale_id":"6","name":"高考压轴大题题板","price":"0"}]
     * actualprice : 199.00
     * ratio : 20%
     * cashcount : 2.00
     * returnlevel : 1级返佣
     * request_time : 2019-01-17 12:31:05
     */

    public String ordernum;
    public String username;
    /**
     * Money and ratio values are strings exactly as sent, such as "199.00" and "20%", so parse
     * them before doing any arithmetic.
     */
    public String actualprice;
    public String ratio;
    public String cashcount;
    public String returnlevel;
    public String request_time;
    /**
     * Each entry is one product line with its sale id, name and price, all kept as strings.
     */
    public List<ProductnameBean> productname;


    public static class ProductnameBean {
        /**
         * sale_id : 1
         * name : 教师-暑午兔解
         * price : 1999
         */

        public String sale_id;
        public String name;
        public String price;
    }
}
