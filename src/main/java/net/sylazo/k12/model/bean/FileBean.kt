/*
 * Holds a course's downloadable materials with its id, title, type and cover. Every field has a
 * default, and materials starts as an empty list.
 */
package net.sylazo.k12.model.bean

/**
 * 课程资料；MaterialsBean.status 为下载状态（2 下载中，3 暂停，5 完成）
 */
class FileBean(
    var materials: MutableList<MaterialsBean> = ArrayList(),
    var course_id: Int = 0,
    var course_title: String = "",
    var course_type: String = "",
    var course_cover: String = ""
) {
    /**
     * id is a Long, like FileEntity.file_id; bigger_ten is a nullable Boolean that defaults to
     * false.
     */
    class MaterialsBean(
        var id: Long = 0,
        var title: String = "",
        var fileUri: String = "",
        var type: String = "",
        var status: Int = 0,
        var fileSize: String = "",
        var bigger_ten: Boolean? = false,
        var isSelected: Boolean = false
    )
}
