package net.sylazo.k12.model.bean

import java.io.Serializable

/**
 * <p>描述：我的银行卡</p>
 */
open class BankCardBean(var id: String?, var buname: String?, var bank_name: String?, var bank_num: String?, var is_true: String?) : Serializable{
}
