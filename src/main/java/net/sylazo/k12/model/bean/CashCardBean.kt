/*
 * Serializable bank card with BankCardBean's fields plus u_id and bank_uname, all nullable.
 */
package net.sylazo.k12.model.bean

import java.io.Serializable

open class CashCardBean(var id: String?, var buname: String?, var bank_name: String?, var bank_num: String?, var is_true: String?,var u_id: String?,var bank_uname: String?) : Serializable{
}
