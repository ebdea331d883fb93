/*
 * Holds one note. zhudianTime is an Int here but a String in NoteDetailBean, which reuses
 * AttachmentsBean.
 */
package net.sylazo.k12.model.bean

/**
 * 笔记；zhudianTime 为视频时间点（秒）
 */
class NoteListBean(
    var id: Int = 0,
    var content: String = "",
    var user_phone: String = "",
    var user_profile: String = "",
    var is_like: Int = 0,
    var likeNum: String = "",
    var zhudianTime: Int = 0,
    var attachments: MutableList<AttachmentsBean> = ArrayList()
) {
    class AttachmentsBean(var id: String = "", var uri: String = "")
}
