/*
 * Formats a millisecond duration as mm:ss, adding a zero-padded hour field only when at least one
 * hour is present.
 */
package com.bytedance.volc.vod.scenekit.utils;

public class TimeUtils {

    /**
     * 将时间戳（以毫秒为单位），转化为 mm:ss 或 hh:mm:ss 的格式
     *
     * @param time 时间戳，单位为毫秒
     */
    public static String time2String(long time) {
        if (time < 0) {
            return "";
        }
        long second = (time / 1000) % 60;
        long minute = (time / 1000 / 60) % 60;
        // Hours are not wrapped: 3,725,000 ms gives "01:02:05", 65,000 ms gives "01:05", and 100
        // hours print as "100".
        long hour = (time / 1000 / 3600);

        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            if (hour < 10) {
                builder.append('0');
            }
            builder.append(hour).append(':');
        }

        if (minute < 10) {
            builder.append('0');
        }
        builder.append(minute).append(':');

        if (second < 10) {
            builder.append('0');
        }
        builder.append(second);

        return builder.toString();
    }
}
