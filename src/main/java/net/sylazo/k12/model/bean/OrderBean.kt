package net.sylazo.k12.model.bean

/**
 * 订单；status "created"/"paid"/"cancelled"，type "offline" 为直播课
 */
class OrderBean(
    var sn: String? = null,
    var cover: String? = null,
    var title: String? = null,
    var price: String? = null,
    var type: String? = null,
    var duration: String? = null,
    var lesson_num: String? = null,
    @get:JvmName("getIs_poor_free") var is_poor_free: String? = null,
    var status: String? = null,
    var course_status: String? = null,
    var learn_type: String? = null,
    var course_id: String? = null,
    var subject: MutableList<String>? = null
)
