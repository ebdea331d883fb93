package net.sylazo.k12.model.bean

import java.io.Serializable

/**
 * <p>描述：身份证信息</p>
 */
open class IDCardBean(var id : String? , var name : String? , var sex : String? , var birthDay : String? , var residence : String?) : Serializable{
}
