// Stand-in for the BaijiaYun player SDK (no video renderer here): a player that keeps status and playing time.
package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.player.PlayerStatus;

public interface IBJYVideoPlayer {
    void setupOnlineVideoWithId(long videoId, String token);

    void play();

    void play(int offsetSeconds);

    void pause();

    void release();

    int getDuration();

    int getCurrentPosition();

    long getVideoId();

    PlayerStatus getPlayerStatus();

    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);
}
