/*
 * Sign-up result for a course, carrying its order number and status.
 */
package net.sylazo.k12.model.bean

open class SignUpBean(
    var sn: String, // 订单号
    var status: String, // 订单状态
    var course_id: Int,
    var type: String
    )
