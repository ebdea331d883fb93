package net.sylazo.k12.model.bean

/**
 * Both counts are plain Int; is_like carries its flag as a number.
 */
open class LikeBean(val like_num: Int,val is_like: Int ) {
}
