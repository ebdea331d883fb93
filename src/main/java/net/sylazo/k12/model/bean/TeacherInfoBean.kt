package net.sylazo.k12.model.bean

/**
 * 老师详情；about 为富文本
 */
class TeacherInfoBean(
    var id: Int = 0,
    var avatar: String = "",
    var truename: String = "",
    var school: String = "",
    var education: String = "",
    var experience: String = "",
    var feedback_rate: String = "",
    var total: String = "",
    var region: String = "",
    var grand_subject: String = "",
    var resume: String = "",
    var honor: String = "",
    var about: String = ""
)
