package net.sylazo.k12.model.bean

/**
 * Both fields are read-only after construction.
 */
open class UnionBean(
    val status: String,
    val msg: String
) {
}
