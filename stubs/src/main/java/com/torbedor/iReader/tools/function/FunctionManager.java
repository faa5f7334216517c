/*
 * Stand-in for the host reading app's function registry, as far as the drama module's analytics use it: the
 * sensor switch is on, the current tab is "剧场", and tracked events are kept in memory and logged.
 */
package com.torbedor.iReader.tools.function;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FunctionManager {
    private static final FunctionManager INSTANCE = new FunctionManager();
    private final List<Object[]> mEvents = new ArrayList<>();

    public static FunctionManager getInstance() {
        return INSTANCE;
    }

    public Object invokeFunction(String name, Class<?> returnType) {
        switch (name) {
            case "SendSensorTrackEventSwitch":
                return Boolean.TRUE;
            case "SensorGetCurrentTabText":
                return "剧场";
            default:
                return null;
        }
    }

    /** "SendSensorTrackEvent" with [event name, JSONObject (, fragment)]. */
    public Object invokeFunction(String name, Object[] args) {
        if ("SendSensorTrackEvent".equals(name) && args != null && args.length >= 2) {
            synchronized (mEvents) {
                mEvents.add(args);
            }
            Log.i("SensorTrack", args[0] + " " + args[1]);
        }
        return null;
    }

    /** The tracked events so far, each [event name, JSONObject (, fragment)]. */
    public List<Object[]> getTrackedEvents() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }
}
