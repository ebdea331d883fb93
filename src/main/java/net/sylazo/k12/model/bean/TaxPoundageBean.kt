package net.sylazo.k12.model.bean

import java.io.Serializable

/**
 * 佣金明细实体类
 */
open class TaxPoundageBean(
    var tax: String?,
    var poundage: String?,
    var lastAmount: String?,
    var cashcount: String?
) : Serializable {

}
