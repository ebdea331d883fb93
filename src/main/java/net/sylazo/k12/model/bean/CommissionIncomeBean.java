/*
 * Holds commission income for a period: a summed total and a list of per-order entries with
 * project, amount, time and rebate level.
 */
package net.sylazo.k12.model.bean;

import java.util.List;

public class CommissionIncomeBean {

    /**
     * commissionSum : 2.00
     * commissionInfo : [{"orderid":"00839823642","project":"双周测-历史-初二","cashcount":"2.00","request_time":"2019-07-09 19:46:12","returnlevel":"1级返佣"}]
     */

    public String commissionSum;
    public List<CommissionInfoBean> commissionInfo;

    /**
     * Assigns both fields directly and keeps the list reference it is given.
     */
    public CommissionIncomeBean(String commissionSum, List<CommissionInfoBean> commissionInfo) {
        this.commissionSum = commissionSum;
        this.commissionInfo = commissionInfo;
    }

    /**
     * Per-order income row; in the sample a single row with cashcount 2.00 matches a commissionSum
     * of 2.00.
     */
    public static class CommissionInfoBean {
        /**
         * orderid : 00839823642
         * project : 双周测-历史-初二
         * cashcount : 2.00
         * request_time : 2019-07-09 19:46:12
         * returnlevel : 1级返佣
         */

        public String orderid;
        public String project;
        public String cashcount;
        public String request_time;
        public String returnlevel;
    }
}
