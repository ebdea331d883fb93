package net.sylazo.k12.model.bean

/**
 * 邀请二维码与分享内容
 */
class MyQrcodeBean(
    var profile: String? = null,
    var name: String? = null,
    var learn_time: String? = null,
    var code: String? = null,
    var url: String? = null,
    var title: String? = null,
    var img: String? = null,
    var content: String? = null
)
