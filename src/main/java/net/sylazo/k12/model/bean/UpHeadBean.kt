package net.sylazo.k12.model.bean

/**
 * 上传头像的返回
 */
class UpHeadBean(var avatar: String? = null)
