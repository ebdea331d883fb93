/*
 * Status and message pair; both fields are read-only once constructed.
 */
package net.sylazo.k12.model.bean

open class UnionBean(
    val status: String,
    val msg: String
) {
}
