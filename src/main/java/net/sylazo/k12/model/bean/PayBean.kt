/*
 * Holds an order result that may carry QR-code fields, WeChat pay parameters in wx_params, or
 * both; wx_params defaults to null.
 */
package net.sylazo.k12.model.bean

import com.google.gson.annotations.SerializedName

/**
 * 下单结果：二维码支付信息，或微信支付参数 wx_params
 */
class PayBean(
    var pay_qrcode: String = "",
    var sn: String = "",
    var price: String = "",
    var wx_params: WxParams? = null
) {
    class WxParams(
        var appid: String? = null,
        var partnerid: String? = null,
        var prepayid: String? = null,
        @SerializedName("package") var packageX: String? = null,
        var noncestr: String? = null,
        var timestamp: String? = null,
        var sign: String? = null
    )
}
