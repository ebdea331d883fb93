// Stand-in for the BaijiaYun player SDK: the player's states.
package com.baijiayun.videoplayer.player;

public enum PlayerStatus {
    STATE_IDLE,
    STATE_PREPARED,
    STATE_STARTED,
    STATE_PAUSED,
    STATE_PLAYBACK_COMPLETED
}
