/*
 * Stand-in for the video player kit's event dispatcher: hands each event, on the calling (main) thread, to
 * the listeners in the order they were added.
 */
package com.bytedance.playerkit.utils.event;

import java.util.concurrent.CopyOnWriteArrayList;

public class Dispatcher {

    public interface EventListener {
        void onEvent(Event event);
    }

    private final CopyOnWriteArrayList<EventListener> mListeners = new CopyOnWriteArrayList<>();

    public void addEventListener(EventListener listener) {
        if (listener != null) mListeners.addIfAbsent(listener);
    }

    public void removeEventListener(EventListener listener) { mListeners.remove(listener); }

    public void removeAllEventListener() { mListeners.clear(); }

    public void dispatchEvent(Event event) {
        for (EventListener listener : mListeners) listener.onEvent(event);
    }

    public Event dispatch(int code, Object owner, Object data) {
        Event event = new Event(code, owner, data);
        dispatchEvent(event);
        return event;
    }
}
