package net.sylazo.k12.sdk.bean

class CouponBean2 {
    /**
     * Null until assigned.
     */
    var id: String? = null
}
