/*
 * Models a course timetable: a course with its title, type and teacher name, plus its lessons,
 * each with sequence, schedule, live status, room and session data.
 */
package net.sylazo.k12.model.bean;

import java.util.List;

public class CourseTableBean {

    /**
     * id : 12
     * title : 第一节课
     * type : vip
     * lesson : [{"id":"1","seq":"1","title":"第一节课","chapter":"","type":"live","group_id":"0","course_time":"09:00-16:00","watch_time":"100","live_status":"live","live_start_time":"2017-06-01 11:11:42","room_id":"755752","learn_process":1,"is_free_task":"0","sign":"1","token":"","session_id":""}]
     */

    public int id;
    public String title;
    public String type;
    public String truename;
    /**
     * is_open starts false and is absent from the sample, so it stays false unless something sets
     * it.
     */
    public boolean is_open = false;
    public List<LessonBean> lesson;

    /**
     * One lesson row; course_time is a range string such as 09:00-16:00, and watch_time also stays
     * a string.
     */
    public static class LessonBean {
        /**
         * id : 1
         * seq : 1
         * title : 第一节课
         * chapter :
         * type : live
         * group_id : 0
         * course_time : 09:00-16:00
         * watch_time : 100
         * live_status : live
         * live_start_time : 2017-06-01 11:11:42
         * room_id : 755752
         * learn_process : 1
         * is_free_task : 0
         * sign : 1
         * token :
         * session_id :
         */

        public int id;
        public int seq;
        public String title;
        public String chapter;
        public String type;
        public int group_id;
        public String course_time;
        public String watch_time;
        public String live_status;
        public long live_start_time;
        public String room_id;
        public int is_free_task;
        /**
         * sign, token and session_id are kept as strings; token and session_id may be empty, as in
         * the sample.
         */
        public String sign;
        public String token;
        public String session_id;
        public String learn_process;
    }
}
