package net.sylazo.k12.model.bean

/**
 * All fields are non-null strings and an Int id.
 */
open class UpFileBean(
    var id: Int,
    var file_url: String,
    var file_img: String
)
