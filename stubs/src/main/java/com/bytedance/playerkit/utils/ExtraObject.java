/*
 * Stand-in for the video player kit's ExtraObject: named extras carried by a data object.
 */
package com.bytedance.playerkit.utils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExtraObject implements Serializable {
    private final Map<String, Object> mExtras = new LinkedHashMap<>();

    /** The extra under key when it is of the given class, else null. */
    public <T> T getExtra(String key, Class<T> clazz) {
        Object value = mExtras.get(key);
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    public void putExtra(String key, Object value) {
        if (value == null) {
            mExtras.remove(key);
        } else {
            mExtras.put(key, value);
        }
    }
}
