/*
 * Holds one course's detail as the API returns it. Every parameter has a default, so Kotlin also
 * emits a no-argument constructor, and absent values stay 0, empty strings, false or an empty
 * teacher list. live_status is a String while buy_status is an Int.
 */
package net.sylazo.k12.model.bean

/**
 * 课程详情（课时）；live_status "1".."5"，buy_status 1 已满 2 已结束 3 已过期
 */
class CourseDetailBean(
    var id: Int = 0,
    var title: String = "",
    var lesson_title: String = "",
    var summary: String = "",
    var approval_status: String = "",
    var task_id: Int = 0,
    var is_fenxiao: String = "",
    var sold_num: Int = 0,
    var type: String = "",
    var duration: String = "",
    var lesson_num: Int = 0,
    var price: String = "",
    var is_poor_free: Int = 0,
    var is_purchased: Boolean = false,
    var buy_status: Int = 0,
    var is_group_lesson: Int = 0,
    var type_name: String = "",
    var live_status: String = "",
    var room_id: String = "",
    var sign: String = "",
    var live_start_time: Long = 0,
    var group_id: Int = 0,
    var token: String = "",
    var watch_time: Int = 0,
    var session_id: String = "",
    var teachers: MutableList<TeachersBean> = ArrayList()
) {
    /**
     * One teacher of the course; every field is defaulted, as in the outer class.
     */
    class TeachersBean(
        var id: Int = 0,
        var truename: String = "",
        var school: String = "",
        var avatar: String = ""
    )
}
