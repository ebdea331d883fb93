package net.sylazo.k12.model.bean

/**
 * 课程老师列表；is_eval 1 为已评价
 */
class TeacherListBean(
    var id: Int = 0,
    var truename: String = "",
    var school: String = "",
    var course_title: String = "",
    var avatar: String = "",
    var is_eval: Int = 0
)
