/*
 * Describes a course order and its payment: serial number, timestamps, status, payment method,
 * amounts and discounts, course details, a delivery address and the course teachers.
 */
package net.sylazo.k12.model.bean;

import java.util.List;

public class CoursePayBean {

    /**
     * course_id : 1
     * sn : PCS201611014856274011
     * created_time : 1479364150
     * paid_time : 1479364150
     * status : paid
     * type : buy
     * payment : alipay
     * amount : 0.01
     * title : 【暑】预初升初 | 获得起点，跨越自如（直播）
     * coupon : 2
     * coupon_discount : 30000.00
     * inner_discount : 10000.00
     * cover : web/files/course/f6/f6457235273d951de3aeb0e1f14ea108.jpg
     * lesson_num : 23
     * duration : 23时7分
     * price : 20000.0
     * is_group_lesson : 0
     */

    public AddressBean address;
    public String sn;
    /**
     * created_time is a long while paid_time is a string, although the sample gives both the same
     * value, 1479364150.
     */
    public long created_time;
    public String paid_time;
    public String status;
    public String type;
    public String payment;
    public String amount;
    public String title;
    public String coupon;
    public String coupon_discount;
    public String inner_discount;
    /**
     * cover is Object, so it holds whatever JSON type arrives, a string path in the sample; check
     * its type before use.
     */
    public Object cover;
    public int lesson_num;
    public String duration;
    public int is_group_lesson;
    public int is_poor_free;
    public int is_send;
    public int course_id;
    public String price;
    public List<TeachersBean> teachers;

    /**
     * Receiver name, phone, detailed address and address id for this order.
     */
    public static class AddressBean {
        public String receive_name;
        public String receive_mobile;
        public String detail_address;
        public String address_id;
    }

    public static class TeachersBean {
        /**
         * id : 15
         * avatar : /public/data/files/2016/03/eb58751e790c27a4c8dc265eee0bbc84.jpg
         */

        public int id;
        public String school;
        public String truename;
        public String avatar;

        /**
         * Getters exist for school, name and avatar only; id is read as a public field.
         */
        public String getSchool() {
            return school;
        }

        public String getTruename() {
            return truename;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
