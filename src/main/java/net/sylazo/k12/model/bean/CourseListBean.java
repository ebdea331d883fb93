/*
 * Serializable course list item with two roles: a course parsed from the list response, or a
 * section row built locally with the four-argument constructor, which sets a view type, a tab
 * name, a child course list and the poster button flag. The ViewType constants name the values
 * itemViewType can take.
 */
package net.sylazo.k12.model.bean;

import java.io.Serializable;
import java.util.List;

public class CourseListBean implements Serializable {
    /**
     * id : 4
     * type : vip
     * cover : /files/course/df/df13ffab15b3d85903be7db6fa28d532.jpg
     * course_set_id : 4
     * is_coupon : 1
     * is_fenxiao : 0
     * status : published
     * buy_status : 3
     * lesson_num : 21
     * price : 968.00
     * sold_num : 22
     * remain_num : 3
     * limit_num : 0
     * deadline : 2019-05-01
     * is_receive : 0
     * is_send : 0
     * base_price : 0.00
     * is_poor_free : 0
     * created_time : 2016-07-01 17:07:28
     * course_price : 1920.00
     * course_recommended : 1
     * type_name : 初一
     * is_group_lesson : 0
     */

    public String id;
    public String title;
    public String type;
    public String cover;
    public String course_set_id;
    public String is_coupon;
    public String is_fenxiao;
    public String status;
    /**
     * Counts and buy_status are ints, while price stays a string such as "968.00".
     */
    public int buy_status;
    public int lesson_num;
    public String price;
    public int sold_num; // 售出量
    public int remain_num;
    public int limit_num; // 限购
    public String deadline;
    public String is_receive; //0表示该套餐已经不发放优惠券 1 表示该套餐发放优惠券
    public String is_send; // 传0就是送优惠券 传1就是免费赠送
    public int is_poor_free;
    public String type_name;
    public int is_group_lesson;
    public List<String> subject;//["英语","数学 ","语文","物理","生物","地理","历史"]
    public List<Teacher> teachers;
    public String teacher_img;
    public String duration; //  数据拼接原因配置起止时间

    //  是否展示生成海报按钮
    public boolean isShowBtn = false;

    //  数据添加分页类型
    public int itemViewType;

    //  分页展示内部添加对应的二级列表
    public List<CourseListBean> exCourses;

    public String tabName;

    /**
     * Leaves every field at its default, so itemViewType is 0.
     */
    public CourseListBean() {
    }

    /**
     * Builds a grouping row instead of a parsed course; every course field stays null or zero, and
     * exCourses holds the items listed under it.
     */
    public CourseListBean(int itemViewType, List<CourseListBean> exCourses, String tabName, boolean isShowBtn) {
        this.itemViewType = itemViewType;
        this.exCourses = exCourses;
        this.tabName = tabName;
        this.isShowBtn = isShowBtn;
    }

    /**
     * Inner, non-static and Serializable, so serializing a Teacher also writes its enclosing
     * CourseListBean through the hidden outer reference.
     */
    public class Teacher implements Serializable {
        /**
         * id : 15
         * avatar : /public/data/files/2016/07/3b8aeac2b45ad690b7e8dd812c08f8d1.jpg
         */

        public String id;
        public String school;
        public String truename;
        public String avatar;
    }

    //  视图类型
    public static final int ViewType_TAB = 1;
    public static final int ViewType_COURSE_TY = 2;
    public static final int ViewType_HOME_COURSE_TY = 3;
    /**
     * Equals the default int value, so any item whose itemViewType was never set reads as this
     * type.
     */
    public static final int ViewType_COURSE_SYSTEM = 0;

}
