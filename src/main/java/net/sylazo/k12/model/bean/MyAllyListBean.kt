package net.sylazo.k12.model.bean

/**
 * <p>描述：我的盟商</p>
 */
open class MyAllyListBean(var username: String, var rid: String, var open_time: String, var smallAvatar: String?,var allyAccount :String?) {
}
