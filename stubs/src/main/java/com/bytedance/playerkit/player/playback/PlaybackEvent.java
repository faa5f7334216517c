/*
 * Stand-in for the video player kit's playback event codes, sent by a PlaybackController to its playback
 * listeners (which also get every PlayerEvent of the controller's player). data: noted beside each code.
 */
package com.bytedance.playerkit.player.playback;

public class PlaybackEvent {

    public static class Action {
        /** startPlayback() of a playable source, before the player starts; data: the MediaSource. */
        public static final int START_PLAYBACK = 10001;
        /** pausePlayback() with a player, before it pauses; data: the Player. */
        public static final int PAUSE_PLAYBACK = 10002;
        /** stopPlayback() with a player, before it is released (still readable); data: the Player. */
        public static final int STOP_PLAYBACK = 10003;
    }

    public static class State {
        /** A new player was made; data: the Player. */
        public static final int BIND_PLAYER = 10004;
        /** The player was released; data: the Player. */
        public static final int UNBIND_PLAYER = 10005;
        /** data: the VideoView. */
        public static final int BIND_VIDEO_VIEW = 10006;
        /** data: the VideoView. */
        public static final int UNBIND_VIDEO_VIEW = 10007;
    }
}
