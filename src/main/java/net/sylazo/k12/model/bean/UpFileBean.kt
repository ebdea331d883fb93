/*
 * Holds an id with two string fields, file_url and file_img.
 */
package net.sylazo.k12.model.bean

open class UpFileBean(
    var id: Int,
    var file_url: String,
    var file_img: String
)
