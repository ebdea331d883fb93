// Stand-in for the BaijiaYun live room (no live service here): shows the room it was given.
package com.baijiayun.live.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LiveRoomActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle param = getIntent().getBundleExtra("live_play_param");
        TextView text = new TextView(this);
        text.setText(param == null ? "直播" : "直播 房间 " + param.getLong("roomId"));
        setContentView(text);
    }
}
