package net.sylazo.k12.model.bean

/**
 * 订单；status "created"/"paid"/"cancelled"，type "offline" 为直播课
 */
class OrderBean(
    var sn: String = "",
    var cover: String = "",
    var title: String = "",
    var price: String = "",
    var type: String = "",
    var duration: String = "",
    var lesson_num: String = "",
    @get:JvmName("getIs_poor_free") var is_poor_free: String = "",
    var status: String = "",
    var course_status: String = "",
    var learn_type: String = "",
    var course_id: String = "",
    var subject: MutableList<String>? = null
)
