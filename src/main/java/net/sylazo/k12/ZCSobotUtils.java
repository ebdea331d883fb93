/*
 * Wraps the Sobot customer service SDK behind one lazily created instance. initSobotSDK must run
 * before chats open; it passes the app key and uses the launcher icon for notifications. The
 * instance owns a single ZCSobotReceiver, so registerReceiver and unRegisterReceiver act on the
 * same object, and startSobotChat without an Information fills one from the profile stored through
 * SpUtils before opening the chat.
 */
package net.sylazo.k12;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;

import net.sylazo.k12.sdk.utils.SpUtils;

/**
 * 智齿客服 工具类
 */
public class ZCSobotUtils {

    public final static String SOBOT_APP_KEY = "YOUR_SOBOT_APP_KEY";

    /**
     * Volatile so the double-checked lock in getInstance never hands a partly built instance to
     * another thread.
     */
    private static volatile ZCSobotUtils instance = null;
    private ZCSobotReceiver mZCSobotReceiver;

    private ZCSobotUtils() {
        mZCSobotReceiver = new ZCSobotReceiver();
    }

    public static ZCSobotUtils getInstance() {
        if (instance == null) {
            synchronized (ZCSobotUtils.class) {
                if (instance == null) {
                    instance = new ZCSobotUtils();
                }
            }
        }
        return instance;
    }


    /**
     * 启动消息广播
     */
    public void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        //接收广播 sobot_unreadCountBrocast
        intentFilter.addAction("sobot_unreadCountBrocast");
        //接收通知栏的点击广播 sobot_notification_click
        intentFilter.addAction("sobot_notification_click");
        //注册广播
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mZCSobotReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mZCSobotReceiver, intentFilter);
        }
    }

    /**
     * 取消消息广播
     */
    public void unRegisterReceiver(Context context) {
        // Android throws IllegalArgumentException if this receiver was not registered on the same
        // context first.
        context.unregisterReceiver(mZCSobotReceiver);
    }

    /**
     * 设置Log启用状态
     */
    public void setLogEnabled(boolean enabled) {
        ZCSobotApi.setShowDebug(enabled);
    }

    /**
     * 初始化智齿 SDK
     */
    public void initSobotSDK(Context context) {
        ZCSobotApi.initSobotSDK(context, ZCSobotUtils.SOBOT_APP_KEY, "");
        ZCSobotApi.setNotificationFlag(context, true, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
    }

    /**
     * 退出智齿聊天界面
     */
    public void exitSobotChat(Context context) {
        ZCSobotApi.outCurrentUserZCLibInfo(context);
    }

    /**
     * 开始智齿聊天界面
     */
    public void startSobotChat(Context context, Information information) {
        ZCSobotApi.openZCChat(context, information);
    }

    /**
     * 开始智齿聊天界面
     */
    public void startSobotChat(Context context) {
        Information info = new Information();
        info.setApp_key(SOBOT_APP_KEY);
        info.setPartnerid(SpUtils.getUserId());
        info.setUser_nick(SpUtils.getUserName());
        info.setUser_name(SpUtils.getUserName());
        info.setUser_tels(SpUtils.getPhone());
        info.setFace(SpUtils.getAvatar());
        // The same fixed group id goes with every chat opened through this overload.
        info.setGroupid("5076e2f24a5549b0b69669555284da7e");
        startSobotChat(context, info);
    }

}
