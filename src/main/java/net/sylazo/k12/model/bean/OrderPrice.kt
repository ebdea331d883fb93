/*
 * Read-only order pricing values, all nullable Strings, including amount and coupon discount.
 */
package net.sylazo.k12.model.bean

open class OrderPrice(val amount: String ?, val coupon_discount:String?,val coupon:String?,val type:String?,val sn:String?) {

}
