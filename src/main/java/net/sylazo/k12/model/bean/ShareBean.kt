package net.sylazo.k12.model.bean

/**
 * 分享链接
 */
open class ShareBean(
    var title: String,
    var cover: String,
    var summary: String,
    var message: String,
    var url: String,
    var commison: String,
    var coupon_id: String
)
