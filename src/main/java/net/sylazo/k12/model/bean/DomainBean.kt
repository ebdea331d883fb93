package net.sylazo.k12.model.bean

/**
 * <p>描述：获取域名</p>
 */
open class DomainBean(var web_domainname : String? , var tiku_domainname : String?){
}
