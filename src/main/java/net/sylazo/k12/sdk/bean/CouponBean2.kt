/*
 * Holds a single nullable id string, left null until it is assigned.
 */
package net.sylazo.k12.sdk.bean

class CouponBean2 {
    var id: String? = null
}
