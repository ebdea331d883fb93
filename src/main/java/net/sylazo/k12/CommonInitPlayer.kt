/*
 * Checks the inputs for opening one of three player screens (live room, replay room or the vod
 * screen) and starts that screen from the calling Activity, passing the Bundle as an Intent extra.
 * Each entry runs the same gate in order: CPU support, an Activity context, the Bundle contents,
 * then a refusal when BaseApp's currentPlayActivityNumber shows a player already open. Any failed
 * step logs a warning, shows a toast, or does both, then returns without starting anything. Of the
 * three paths, only the vod path sets the counter to 1 itself.
 */
package net.sylazo.k12

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.baijiayun.live.ui.activity.LiveRoomActivity
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.models.imodels.IUserModel
import com.baijiayun.videoplayer.ui.activity.PBRoomActivity

import net.sylazo.k12.sdk.app.BaseApp
import net.sylazo.k12.sdk.utils.CpuUtils
import net.sylazo.k12.sdk.utils.LogUtils
import net.sylazo.k12.sdk.utils.SpUtils
import net.sylazo.k12.sdk.utils.ToastUtils
import net.sylazo.k12.ui.main.MainActivity

class CommonInitPlayer{
    companion object {
        fun initBJYLive(context: Context?, bundle: Bundle?) {
            if (!CpuUtils.isCpuOk()) {
                ToastUtils.showToast("您的系统不支持播放")
                return
            }

            if (context !is Activity) {
                LogUtils.w("pxuser", "initBJYLive, Please pass the context of an activity")
                return
            }

            // Builds the student from stored login values. group_id falls back to -1 when the key
            // is absent or the Bundle is null.
            val user = LiveUser(
                SpUtils.getUserName(),
                SpUtils.getAvatar(),
                SpUtils.getUserId(),
                LPConstants.LPUserType.Student,
                bundle?.getInt("group_id", -1) ?: -1
            )

            // The user is stored under "user" before the checks run, so with a non-null Bundle
            // both "user" tests below see this LiveUser. They pass only when LiveUser is an
            // IUserModel.
            bundle?.putSerializable("user", user)

            // Rejects a null Bundle, an empty or missing sign, and a roomId, task_id or live_time
            // that is zero or negative. Bundle getLong and getInt return 0 for a missing key, so
            // an absent key also fails its <= 0 test.
            if (bundle == null ||
                bundle.getLong("roomId") <= 0 ||
                TextUtils.isEmpty(bundle.getString("sign")) ||
                bundle.getInt("task_id") <= 0 ||
                bundle.getLong("live_time") <= 0 ||
                bundle.getSerializable("user") == null ||
                bundle.getSerializable("user") !is IUserModel) {
                LogUtils.w("pxuser", "initBJYLive, enter bundle is null or bundle is error")
                ToastUtils.showToast("播放参数异常")
                return
            }

            // Refuses when the shared counter is 1 or more, so a second player is not opened while
            // one is counted as open.
            synchronized(BaseApp.instance.currentPlayActivityNumber){
                if(BaseApp.instance.currentPlayActivityNumber >= 1){
                    LogUtils.w("pxuser", "initBJYLive currentPlayActivityNumber >= 1")
                    ToastUtils.showToast("已有正在观看的播放器，请勿重复打开")
                    return
                }
            }

            val intent = Intent(context, LiveRoomActivity::class.java)
            intent.putExtra("live_play_param", bundle)
            context.startActivity(intent)
        }


        fun initBJYReplay(context: Context?, bundle: Bundle?) {
            if (!CpuUtils.isCpuOk()) {
                ToastUtils.showToast("您的系统不支持播放")
                return
            }
            if (context !is Activity) {
                LogUtils.w("pxuser", "initBJYReplay, Please pass the context of an activity")
                return
            }
            // Both keys must be present with exact types. For example, a room_id stored as an Int
            // rather than a Long fails the is Long test and is rejected.
            if (bundle == null || bundle.get("room_id") !is Long || bundle.get("room_token") !is String) {
                LogUtils.w("pxuser", "initBJYReplay, enter bundle is null or bundle is error")
                ToastUtils.showToast("播放参数异常")
                return
            }

            synchronized(BaseApp.instance.currentPlayActivityNumber){
                if(BaseApp.instance.currentPlayActivityNumber >= 1){
                    LogUtils.w("pxuser", "initBJYLive currentPlayActivityNumber >= 1")
                    ToastUtils.showToast("已有正在观看的播放器，请勿重复打开")
                    return
                }
            }

            val intent = Intent(context, PBRoomActivity::class.java)
            intent.putExtra("play_replay_param", bundle)
            context.startActivity(intent)
        }

        fun initBJYVod(context: Context, bundle: Bundle?) {
            if (!CpuUtils.isCpuOk()) {
                ToastUtils.showToast("您的系统不支持播放")
                return
            }
            if (context !is Activity) {
                LogUtils.w("pxuser", "initBJYReplay, Please pass the context of an activity")
                return
            }
            if (bundle == null) {
                LogUtils.w("pxuser", "initBJYReplay, enter bundle is null!")
                ToastUtils.showToast("播放参数异常")
                return
            }

            // This path claims the slot by setting the counter to 1 inside the same block that
            // checked it, before the screen is started.
            synchronized(BaseApp.instance.currentPlayActivityNumber){
                if(BaseApp.instance.currentPlayActivityNumber >= 1){
                    LogUtils.w("pxuser", "initBJYLive currentPlayActivityNumber >= 1")
                    ToastUtils.showToast("已有正在观看的播放器，请勿重复打开")
                    return
                }else{
                    BaseApp.instance.currentPlayActivityNumber = 1
                }
            }

            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("vod_play_param", bundle)
            context.startActivity(intent)
        }
    }
}
