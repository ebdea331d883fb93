/*
 * token and user_info are nullable and default to null, so callers must check them before use.
 */
package net.sylazo.k12.model.bean

/**
 * 登录/设置密码返回：token 与用户信息
 */
class LoginBean(
    var token: String? = null,
    var user_info: UserInfo? = null
) {
    class UserInfo(
        var id: String? = null,
        var mobile: String? = null,
        var avatar: String? = null,
        var nickname: String? = null
    )
}
