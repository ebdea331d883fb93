// Stand-in for the BaijiaYun player SDK: builds the stand-in player. The video length comes from the JVM system
// property bjy.duration (seconds, default 600), as there is no video service to ask.
package com.baijiayun.videoplayer;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.player.PlayerStatus;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerFactory {

    public static class Builder {
        private boolean looping;
        private Lifecycle lifecycle;

        /**
         * This stub ignores the flag, unlike the SDK, where it lets audio keep playing while the
         * app is in the background.
         */
        public Builder setSupportBackgroundAudio(boolean support) {
            return this;
        }

        public Builder setSupportLooping(boolean looping) {
            this.looping = looping;
            return this;
        }

        /**
         * This stub ignores both arguments, so no playing position is saved or resumed, unlike the
         * SDK, where break-point play resumes a video where it was left.
         */
        public Builder setSupportBreakPointPlay(boolean support, Context context) {
            return this;
        }

        public Builder setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public IBJYVideoPlayer build() {
            Player player = new Player(looping);
            if (lifecycle != null) lifecycle.addObserver(player.observer);
            return player;
        }
    }

    private static class Player implements IBJYVideoPlayer {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final List<OnPlayerStatusChangeListener> statusListeners = new ArrayList<>();
        private final List<OnPlayingTimeChangeListener> timeListeners = new ArrayList<>();
        private final boolean looping;
        private PlayerStatus status = PlayerStatus.STATE_IDLE;
        private long videoId;
        private int duration;
        private int position;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (status != PlayerStatus.STATE_STARTED) return;
                position = Math.min(position + 1, duration);
                for (OnPlayingTimeChangeListener l : new ArrayList<>(timeListeners)) l.onPlayingTimeChange(position, duration);
                if (position >= duration) {
                    if (looping) {
                        position = 0;
                        main.postDelayed(this, 1000);
                    } else {
                        setStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
                    }
                } else {
                    main.postDelayed(this, 1000);
                }
            }
        };

        final LifecycleObserver observer = new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public void onPause() {
                pause();
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void onDestroy() {
                release();
            }
        };

        Player(boolean looping) {
            this.looping = looping;
        }

        @Override
        public void setupOnlineVideoWithId(long videoId, String token) {
            main.removeCallbacks(tick);
            this.videoId = videoId;
            int seconds;
            try {
                seconds = Integer.parseInt(System.getProperty("bjy.duration", "600"));
            } catch (NumberFormatException e) {
                seconds = 600;
            }
            duration = Math.max(1, seconds);
            position = 0;
            setStatus(PlayerStatus.STATE_PREPARED);
        }

        @Override
        public void play() {
            if (status == PlayerStatus.STATE_IDLE || status == PlayerStatus.STATE_STARTED) return;
            if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED) position = 0;
            setStatus(PlayerStatus.STATE_STARTED);
            main.removeCallbacks(tick);
            main.postDelayed(tick, 1000);
        }

        @Override
        public void play(int offsetSeconds) {
            if (status == PlayerStatus.STATE_IDLE) return;
            position = Math.max(0, Math.min(offsetSeconds, duration));
            if (status == PlayerStatus.STATE_PLAYBACK_COMPLETED) status = PlayerStatus.STATE_PAUSED;
            play();
        }

        @Override
        public void pause() {
            if (status != PlayerStatus.STATE_STARTED) return;
            main.removeCallbacks(tick);
            setStatus(PlayerStatus.STATE_PAUSED);
        }

        @Override
        public void release() {
            main.removeCallbacks(tick);
            status = PlayerStatus.STATE_IDLE;
        }

        @Override
        public int getDuration() {
            return duration;
        }

        @Override
        public int getCurrentPosition() {
            return position;
        }

        @Override
        public long getVideoId() {
            return videoId;
        }

        @Override
        public PlayerStatus getPlayerStatus() {
            return status;
        }

        @Override
        public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
            statusListeners.add(listener);
        }

        @Override
        public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
            timeListeners.add(listener);
        }

        private void setStatus(PlayerStatus newStatus) {
            status = newStatus;
            for (OnPlayerStatusChangeListener l : new ArrayList<>(statusListeners)) l.onStatusChange(newStatus);
        }
    }
}
