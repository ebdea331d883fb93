package net.sylazo.k12

import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.models.imodels.IUserModel

import java.io.Serializable

/**
 * 进入直播间的用户
 */
class LiveUser(
    val name: String?,
    val avatar: String?,
    val userId: String?,
    val type: LPConstants.LPUserType,
    val groupId: Int
) : IUserModel, Serializable
