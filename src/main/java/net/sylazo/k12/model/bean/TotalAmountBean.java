/*
 * Carries one amount string, such as "0.04" in the sample.
 */
package net.sylazo.k12.model.bean;

public class TotalAmountBean {


    /**
     * amount : 0.04
     */

    public String amount;
}
