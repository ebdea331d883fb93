package net.sylazo.k12.model.bean

/**
 * 评价；score 为"好评"/"中评"/其它
 */
class EvaluateBean(
    var avatar: String = "",
    var nickname: String = "",
    var user_grade: Any? = null,
    var content: String = "",
    var course_title: String = "",
    var create_time: String = "",
    var score: String = ""
)
