package net.sylazo.k12.model.bean

/**
 * Every field, amounts included, is a nullable String.
 */
open class OrderPrice(val amount: String ?, val coupon_discount:String?,val coupon:String?,val type:String?,val sn:String?) {

}
