/*
 * Stand-in for the video player kit's player event codes: the states the player enters and what it reports
 * while playing (the event's data beside each code).
 */
package com.bytedance.playerkit.player;

public class PlayerEvent {
    /** How often PROGRESS_UPDATE comes while playing. */
    public static final long PROGRESS_INTERVAL_MS = 500;

    public static class State {
        public static final int PREPARING = 2001;
        public static final int PREPARED = 2002;
        public static final int STARTED = 2003;
        public static final int PAUSED = 2004;
        public static final int COMPLETED = 2005;
        /** data: the message (String). */
        public static final int ERROR = 2006;
        public static final int STOPPED = 2007;
        public static final int RELEASED = 2008;
    }

    public static class Info {
        /** data: the position in ms (Long). */
        public static final int PROGRESS_UPDATE = 3001;
        /** data: the new position in ms (Long). */
        public static final int SEEK_COMPLETE = 3002;
        /** data: the new speed (Float). */
        public static final int SPEED_CHANGED = 3003;
        /** The first picture (the cover) is shown: once per prepare, at the first start. */
        public static final int VIDEO_RENDERING_START = 3004;
        /** data: the chosen video Track. */
        public static final int TRACK_CHANGED = 3005;
        /** A looping player went back to 0 at the end. */
        public static final int LOOP_RESTART = 3006;
    }
}
