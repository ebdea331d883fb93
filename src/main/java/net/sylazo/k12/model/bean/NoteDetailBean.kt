package net.sylazo.k12.model.bean

/**
 * 笔记详情；zhudianTime "0" 表示没有视频时间点
 */
class NoteDetailBean(
    var user_profile: String = "",
    var user_phone: String = "",
    var zhudianTime: String = "",
    var content: String = "",
    var likeNum: String = "",
    var is_like: Int = 0,
    var attachments: MutableList<NoteListBean.AttachmentsBean?> = ArrayList()
)
