/*
 * Holds one enrolled course. teachers is nullable and defaults to null, unlike CourseDetailBean,
 * whose teacher list defaults to an empty one.
 */
package net.sylazo.k12.model.bean

/**
 * 我的课程；learn_rate 0-100，subject 为逗号分隔
 */
class MyCourseBean(
    var course_id: Int = 0,
    var type: String = "",
    var title: String = "",
    var type_name: String = "",
    var down_time: String = "",
    var learn_process: String = "",
    var learn_rate: Int = 0,
    var teacher_img: String = "",
    var is_eval: Int = 0,
    var subject: String = "",
    var teachers: MutableList<TeachersBean>? = null
) {
    class TeachersBean(var truename: String = "", var school: String = "")
}
