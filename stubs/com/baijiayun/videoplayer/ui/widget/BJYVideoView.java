// Stand-in for the BaijiaYun video view (no video renderer here): shows the video id, status and playing time;
// a tap toggles play/pause.
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.ui.listener.IComponentEventListener;

public class BJYVideoView extends FrameLayout {
    private final TextView screen;
    private IBJYVideoPlayer player;
    private IComponentEventListener componentEventListener;

    public BJYVideoView(Context context) {
        this(context, null);
    }

    public BJYVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BJYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (player == null) return;
            if (player.getPlayerStatus() == PlayerStatus.STATE_STARTED) player.pause();
            else player.play();
        });
    }

    public void initPlayer(IBJYVideoPlayer player) {
        this.player = player;
        player.addOnPlayerStatusChangeListener(status -> refresh());
        player.addOnPlayingTimeChangeListener((current, duration) -> refresh());
        refresh();
    }

    public void setupOnlineVideoWithId(long videoId, String token) {
        if (player != null) player.setupOnlineVideoWithId(videoId, token);
    }

    public void play(int offsetSeconds) {
        if (player != null) player.play(offsetSeconds);
    }

    /**
     * This stub stores the listener but never calls it, since the view has no controls, while the
     * SDK's view passes its controls' events to it.
     */
    public void setComponentEventListener(IComponentEventListener listener) {
        componentEventListener = listener;
    }

    public void sendCustomEvent(int eventCode, Bundle bundle) {
        // the custom events tell the controls about the screen mode; the text layout needs no change
        refresh();
    }

    public void onDestroy() {
        if (player != null) player.release();
    }

    private void refresh() {
        if (player == null || player.getPlayerStatus() == PlayerStatus.STATE_IDLE) {
            screen.setText("视频");
            return;
        }
        screen.setText("视频 " + player.getVideoId() + "\n" + label(player.getPlayerStatus()) + "  "
                + time(player.getCurrentPosition()) + " / " + time(player.getDuration()));
    }

    private static String label(PlayerStatus status) {
        switch (status) {
            case STATE_STARTED:
                return "播放中";
            case STATE_PAUSED:
                return "已暂停";
            case STATE_PLAYBACK_COMPLETED:
                return "已播完";
            default:
                return "准备好";
        }
    }

    private static String time(int seconds) {
        return String.format(java.util.Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
