package net.sylazo.k12.model.bean

import java.io.Serializable

/**
 * <p>描述：银行卡类型</p>
 */
open class BankNameBean(var b_id : String?, var bank_name: String?) : Serializable {
}
