/*
 * Represents a coupon with its validity, status, rate and type, and the courses it applies to.
 */
package net.sylazo.k12.model.bean;

import java.util.List;

public class CouponBean {

    public int id;
    public String coupon;
    public String validity_time;
    public String status;
    public String rate;
    public String type;

    /**
     * These flags start false unless something sets them later; they are not part of the sample
     * data.
     */
    public boolean isOpen = false;
    public boolean isSelected = false;
    public List<CoursesBean> courses;

    public static class CoursesBean {
        /**
         * id : 79
         * title : 春季开班-AB计划【成绩提升】
         */

        public int id;
        public String title;
    }
}
