/*
 * Holds the user profile, with all fields nullable and defaulting to null. frinfo nests Frinfo,
 * which in turn nests Myinfo, so reading ally_account takes two null checks.
 */
package net.sylazo.k12.model.bean

/**
 * 用户信息；frinfo 为分销（联盟）信息
 */
class UserInfoBean(
    var nickname: String? = null,
    var grade: String? = null,
    var avatar: String? = null,
    var role: String? = null,
    var last_notify_time: Long? = null,
    var frinfo: Frinfo? = null
) {
    class Frinfo(
        var rzlm: String? = null,
        var rzinfo: String? = null,
        var relName: String? = null,
        var IDnumber: String? = null,
        var banknum: String? = null,
        var banks: String? = null,
        var myinfo: Myinfo? = null
    )

    class Myinfo(
        var ally_account: String? = null,
        var commissions: String? = null,
        var trial: String? = null
    )
}
