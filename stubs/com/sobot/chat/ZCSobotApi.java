// Stand-in for the Sobot customer-service SDK (no chat service here): keeps its settings and opens a plain chat screen.
package com.sobot.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.Information;

public class ZCSobotApi {
    private static boolean showDebug;
    private static String appKey;
    private static String partnerId;
    private static boolean notification;
    private static Information currentUser;

    public static void setShowDebug(boolean show) {
        showDebug = show;
    }

    public static void initSobotSDK(Context context, String key, String partner) {
        appKey = key;
        partnerId = partner;
    }

    /**
     * The icons are ignored and no notification is ever shown, while the Sobot SDK uses this flag
     * to notify of new messages.
     */
    public static void setNotificationFlag(Context context, boolean flag, int smallIcon, int largeIcon) {
        notification = flag;
    }

    public static void outCurrentUserZCLibInfo(Context context) {
        currentUser = null;
    }

    public static void openZCChat(Context context, Information information) {
        currentUser = information;
        Intent intent = new Intent(context, SobotChatActivity.class).putExtra(SobotChatActivity.EXTRA_INFO, information);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
