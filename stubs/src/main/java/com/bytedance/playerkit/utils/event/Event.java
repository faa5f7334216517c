/*
 * Stand-in for the video player kit's event: a code, the object that sent it and an optional value (a
 * position in ms, a speed, a track, a player, an error message).
 */
package com.bytedance.playerkit.utils.event;

public class Event {
    private final int mCode;
    private final Object mOwner;
    private final Object mData;

    public Event(int code, Object owner, Object data) {
        mCode = code;
        mOwner = owner;
        mData = data;
    }

    public int code() { return mCode; }

    public Object owner() { return mOwner; }

    public <T> T owner(Class<T> clazz) { return clazz.isInstance(mOwner) ? clazz.cast(mOwner) : null; }

    public Object data() { return mData; }

    public <T> T data(Class<T> clazz) { return clazz.isInstance(mData) ? clazz.cast(mData) : null; }

    public <T extends Event> T cast(Class<T> clazz) { return clazz.cast(this); }

    @Override
    public String toString() { return "Event[" + mCode + (mData == null ? "" : " " + mData) + "]"; }
}
