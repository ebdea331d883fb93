// Stand-in for the BaijiaYun playback room (no player service here): shows the room it was given.
package com.baijiayun.videoplayer.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PBRoomActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle param = getIntent().getBundleExtra("play_replay_param");
        TextView text = new TextView(this);
        text.setText(param == null ? "回放" : "回放 房间 " + param.get("room_id"));
        setContentView(text);
    }
}
