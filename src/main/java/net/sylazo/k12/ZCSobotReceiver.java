/*
 * Handles the two Sobot broadcast actions that ZCSobotUtils registers it for: an unread count
 * update, whose count and content extras are read, and a notification click; any other action is
 * ignored.
 */
package net.sylazo.k12;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ZCSobotReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        switch (action) {
            case "sobot_unreadCountBrocast":
                int count = intent.getIntExtra("noReadCount", 0);
                String content = intent.getStringExtra("content");
                //收到未读消息
                break;
            case "sobot_notification_click":
                //通知栏的点击事件
                break;
            default:
                break;
        }
    }
}
