package net.sylazo.k12.model.bean

/**
 * <p>描述：子盟列表</p>
 */
open class ChildAllyListBean(var name: String, var id: String,var avatar : String?) {
}
