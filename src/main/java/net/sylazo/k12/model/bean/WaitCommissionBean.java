/*
 * One pending commission row: order, paid price, ratio, amount, rebate level and time, all strings
 * as sent, such as cashcount "205.80000305".
 */
package net.sylazo.k12.model.bean;

public class WaitCommissionBean {


    /**
     * ordernum : 0845016123
     * actualprice : 1029.00
     * ratio : 20%
     * cashcount : 205.80000305
     * returnlevel : 1级返佣
     * request_time : 2019-04-16 16:54:56
     */

    public String ordernum;
    public String actualprice;
    public String ratio;
    public String cashcount;
    public String returnlevel;
    public String request_time;
}
