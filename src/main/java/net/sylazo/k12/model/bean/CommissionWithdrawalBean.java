/*
 * Holds withdrawal records: a total and a list of entries with request time, withdrawal type,
 * recent amount and review status.
 */
package net.sylazo.k12.model.bean;

import java.util.List;

public class CommissionWithdrawalBean {

    /**
     * commissionSum : 0.04
     * commissionInfo : []
     */

    public String commissionSum;
    public List<CommissionInfoBean> commissionInfo;

    /**
     * Stores both values as given; an empty list is valid, as in the sample with commissionSum
     * 0.04.
     */
    public CommissionWithdrawalBean(String commissionSum, List<CommissionInfoBean> commissionInfo) {
        this.commissionSum = commissionSum;
        this.commissionInfo = commissionInfo;
    }

    public static class CommissionInfoBean {

        public String request_time;
        public String present_type;//0工资收入提现,1微信提现
        public String lastAmount;//最近3次提现金额
        public String shenhestatus;//审核状态 0审核中，1审核完成

    }
}
