package net.sylazo.k12.model.bean

import java.io.Serializable

/**
 * 收货地址；is_default "1" 为默认地址
 */
class GetGoodAddrListBean(
    var id: String? = null,
    var receive_name: String? = null,
    var receive_mobile: String? = null,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var detail_address: String? = null,
    @get:JvmName("getIs_default") var is_default: String? = null
) : Serializable
