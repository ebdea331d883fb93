package net.sylazo.k12.model.bean

/**
 *
 * 描述：支付结果
 *
 */
open class PayResultBean (var sn: String, var course_id: Int, var course_teacher_qrcode: String, var status:String,var payment: String, var paid_time: String,var  type :String ){
}
