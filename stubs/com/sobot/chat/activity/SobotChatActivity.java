// Stand-in for the Sobot chat screen (no chat service here): shows the customer's details it was opened with.
package com.sobot.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.sobot.chat.api.model.Information;

public class SobotChatActivity extends Activity {
    public static final String EXTRA_INFO = "sobot_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Information info = (Information) getIntent().getSerializableExtra(EXTRA_INFO);
        TextView text = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        if (info == null) {
            text.setText("在线客服");
        } else {
            text.setText("在线客服\n\n昵称：" + info.getUser_nick() + "\n姓名：" + info.getUser_name()
                    + "\n电话：" + info.getUser_tels() + "\n用户ID：" + info.getPartnerid()
                    + "\n客服组：" + info.getGroupid());
        }
        // Only plain text is shown here, while the Sobot screen holds a live chat with an agent.
        setContentView(text);
    }
}
