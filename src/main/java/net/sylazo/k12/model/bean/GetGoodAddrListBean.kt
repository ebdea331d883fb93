package net.sylazo.k12.model.bean

import java.io.Serializable

/**
 * 收货地址；is_default "1" 为默认地址
 */
class GetGoodAddrListBean(
    var id: String = "",
    var receive_name: String = "",
    var receive_mobile: String = "",
    var province: String = "",
    var city: String = "",
    var district: String = "",
    var detail_address: String = "",
    @get:JvmName("getIs_default") var is_default: String = ""
) : Serializable
