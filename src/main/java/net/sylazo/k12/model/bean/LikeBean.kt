/*
 * Holds the like count and is_like as read-only, non-null Ints.
 */
package net.sylazo.k12.model.bean

open class LikeBean(val like_num: Int,val is_like: Int ) {
}
