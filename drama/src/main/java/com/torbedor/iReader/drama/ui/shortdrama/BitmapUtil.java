/*
 * Derives UI colours from a bitmap's dominant hue and from a background colour. getBackgroundColor
 * samples up to about 300 pixels per side, classifies each pixel as gray or hued through
 * isDarkGray, and either returns early once all samples are gray or one exact hue holds a
 * majority, or else tallies hues into five groups to choose a group and its strongest hue. The
 * chosen hue is then given a fixed saturation and value by getColor. One float[3] HSV array is
 * reused as scratch across these helpers. getButtonTextColor picks a light or dark text colour of
 * the same hue, using isDarkColor.
 */
package com.torbedor.iReader.drama.ui.shortdrama;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

public class BitmapUtil {
    /**
     * Longest side, in sampled pixels, before getBackgroundColor starts skipping pixels.
     */
    private static final int MAX_W_H_SIZE = 300;
    private static float HALF = 0.5f;

    private static final int POSITION_HUE = 0;
    private static final int POSITION_SATURATION = 1;
    private static final int POSITION_VALUE = 2;
    private static final int HSV_SIZE = 3;

    /**
     * Hue histogram size and group boundaries; each boundary is the exclusive upper end of one
     * group.
     */
    private static final int HUE_361 = 361;
    private static final int HUE_291 = 291;
    private static final int HUE_261 = 261;
    private static final int HUE_171 = 171;
    private static final int HUE_61 = 61;
    private static final int HUE_21 = 21;
    private static final float DARK_H_270 = 270f;
    private static final float DARK_H_50 = 50f;

    private static final float DARK_S_40 = 0.4f;
    private static final float DARK_V_80 = 0.8f;
    private static final float DARK_GRAY_V_16 = 0.16f;
    private static final float DARK_GRAY_S_6 = 0.06f;
    private static final float DARK_GRAY_V_31 = 0.31f;
    private static final float DARK_GRAY_S_16 = 0.16f;

    private static final float COLOR_S_20 = 0.2f;
    private static final float COLOR_S_85 = 0.85f;
    private static final float COLOR_V_20 = 0.2f;
    private static final float COLOR_V_40 = 0.4f;
    private static final float DARK_GRAY_S_20 = 0.2f;
    private static final float DARK_GRAY_V_40 = 0.4f;

    private static final float BUTTON_TEXT_COLOR_DARK_S_10 = 0.1f;
    private static final float BUTTON_TEXT_COLOR_DARK_V_100 = 1.0f;
    private static final float BUTTON_TEXT_COLOR_LIGHT_V_20 = 0.2f;
    private static final float BUTTON_TEXT_COLOR_LIGHT_S_20 = 0.2f;
    private static final float BUTTON_TEXT_COLOR_LIGHT_S_10 = 0.1f;
    private static final float BUTTON_TEXT_COLOR_S_100 = 1.0f;

    public static final int ALPHA_40 = 102;//40% 不透明度
    public static final int ALPHA_65 = 166;//65% 不透明度
    public static final int ALPHA_80 = 204;//80% 不透明度
    public static final int ALPHA_95 = 242;//95% 不透明度
    public static final int ALPHA_100 = 255;//100% 不透明度
    public static final int ALPHA_60 = 153;//60% 不透明度

    /**
     * All colour bits set with zero alpha.
     */
    private static final int ALPHA_0_COLOR = 0x00ffffff;
    private static final int ALPHA_COUNT = 24;

    private static final String TAG = "BitmapColorUtil";
    private static final int GROUP_YELLOW = 0;//黄
    private static final int GROUP_GREEN = 1;//绿
    private static final int GROUP_BLUE = 2;//蓝
    private static final int GROUP_PURPLE = 3;//紫
    private static final int GROUP_RED = 4;//红
    private static final int GROUP_SIZE = 5;
    private static final int DEFAULT_SCALE = 1;

    /**
     * Returns the colour at 65% and at full opacity, in that order.
     */
    @NonNull
    @Size(2)
    public static int[] getAlphaColor(int color) {
        return new int[]{getAlphaColor(color, ALPHA_65), getAlphaColor(color, ALPHA_100)};
    }


    /**
     * Keeps RGB and replaces the top byte; alpha must be 0–255. Example: 0xFF112233 with ALPHA_40
     * (102, 0x66) gives 0x66112233.
     */
    public static int getAlphaColor(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /**
     * A null bitmap yields the gray colour, while a zero-sized one yields 0 (fully transparent).
     */
    public static int getBackgroundColor(Bitmap bitmap, boolean isDarkMode) {
        float[] hsv = new float[HSV_SIZE];
        //灰色 模式
        if (bitmap == null) {
            return getDarkGrayColor(hsv, isDarkMode);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return 0;
        }
        // Example: 1000×600 gives scale 3, so a 333×200 grid of every third pixel is read.
        int scale = getScale(width, height);
        width /= scale;
        height /= scale;
        // size starts as the sample count and drops by one for each gray sample, so it bounds how
        // many hued samples there can be.
        int size = width * height;
        int[] hues = new int[HUE_361];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int color = bitmap.getPixel(x * scale, y * scale);
                // isDarkGray fills hsv for this pixel, and the hue read below comes from that same
                // array.
                if (isDarkGray(color, hsv)) {
                    size--;
                    //灰色 模式
                    if (size == 0) {
                        return getDarkGrayColor(hsv, isDarkMode);
                    }
                } else {
                    int hue = (int) hsv[POSITION_HUE];
                    hues[hue]++;
                    // Early exit on a strict majority. Example: 100 samples with 20 gray so far
                    // gives size 80, so the 41st hit on one hue returns.
                    if (hues[hue] > size * HALF) {
                        return getColor(hsv, isDarkMode);
                    }
                }
            }
        }
        // No single hue dominated, so the winning group's most frequent hue is used instead.
        int groupIndex = getMaxPosition(getHuesCount(hues));
        int h;
        //合并组
        if (groupIndex == GROUP_YELLOW) {
            h = getMaxHue(HUE_21, HUE_61, hues);
        } else if (GROUP_GREEN == groupIndex) {
            h = getMaxHue(HUE_61, HUE_171, hues);
        } else if (GROUP_BLUE == groupIndex) {
            h = getMaxHue(HUE_171, HUE_261, hues);
        } else if (GROUP_PURPLE == groupIndex) {
            h = getMaxHue(HUE_261, HUE_291, hues);
        } else {
            h = getMaxRedHue(hues);
        }
        hsv[POSITION_HUE] = h;
        return getColor(hsv, isDarkMode);
    }

    /**
     * A colour of 0 is treated as "no tint" and leaves the image untouched; setImageAlpha needs
     * API 16.
     */
    public static void setColorFilter(ImageView image, int alpha, int color) {
        if (color == 0) {
            return;
        }
        if (image == null) {
            return;
        }
        image.setColorFilter(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            image.setImageAlpha(alpha);
        }
    }

    /**
     * 设置图片的颜色
     *
     * @param drawable 图片
     * @param color 颜色
     */
    private static void setColorFilter(Drawable drawable, int color) {
        if (drawable == null) {
            return;
        }
        // SRC_ATOP paints the colour only where the drawable has pixels, keeping its alpha.
        drawable.setColorFilter(
                new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * 获取按钮字体颜色
     *
     * @param color 背景颜色
     * @return 字体颜色
     * H,S,V
     */
    public static int getButtonTextColor(int color) {
        int textColor;
        float[] hsv = new float[HSV_SIZE];
        Color.colorToHSV(color, hsv);
        float h = hsv[POSITION_HUE];
        float s = hsv[POSITION_SATURATION];
        // Dark backgrounds get near-white text: saturation is capped at 0.1 and value set to 1.
        // Light backgrounds get text with value 0.2 in the same hue.
        if (isDarkColor(color)) {
            //黑色
            if (s > BUTTON_TEXT_COLOR_DARK_S_10) {
                s = BUTTON_TEXT_COLOR_DARK_S_10;
            }
            textColor = Color.HSVToColor(new float[]{h, s, BUTTON_TEXT_COLOR_DARK_V_100});
        } else {
            if (s > BUTTON_TEXT_COLOR_LIGHT_S_10) {
                s = BUTTON_TEXT_COLOR_LIGHT_S_20;
            }
            if (s > BUTTON_TEXT_COLOR_S_100) {
                s = BUTTON_TEXT_COLOR_S_100;
            }
            textColor = Color.HSVToColor(new float[]{h, s, BUTTON_TEXT_COLOR_LIGHT_V_20});
        }
        return textColor;
    }

    /**
     * 将饱和度和明度设为固定值
     */
    private static int getColor(@NonNull float[] hsv, boolean isDarkMode) {
        int color;
        // Mutates the caller's array in place; only the hue survives.
        hsv[POSITION_SATURATION] = COLOR_S_85;
        hsv[POSITION_VALUE] = COLOR_V_40;
        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * 返回灰色区域使用的颜色
     *
     * @param hsv hsv
     * @return 颜色
     */
    private static int getDarkGrayColor(@NonNull float[] hsv, boolean isDarkMode) {
        int color;
        // Hue 0 with saturation 0.2 and value 0.4 gives a muted reddish gray.
        hsv[POSITION_HUE] = 0;
        if (isDarkMode) {
            hsv[POSITION_SATURATION] = DARK_GRAY_S_20;
            hsv[POSITION_VALUE] = DARK_GRAY_V_40;
        } else {
            hsv[POSITION_SATURATION] = DARK_GRAY_S_20;
            hsv[POSITION_VALUE] = DARK_GRAY_V_40;
        }
        color = Color.HSVToColor(hsv);
        return color;
    }

    /**
     * Red wraps around the hue circle, so it collects both 0–20 and 291–360.
     */
    private static int[] getHuesCount(@NonNull int[] hues) {
        int[] counts = new int[GROUP_SIZE];
        for (int i = 0; i < HUE_361; i++) {
            if (i < HUE_21) {
                //0-20
                counts[GROUP_RED] += hues[i];
            } else if (i < HUE_61) {
                //21-60
                counts[GROUP_YELLOW] += hues[i];
            } else if (i < HUE_171) {
                //61-170
                counts[GROUP_GREEN] += hues[i];
            } else if (i < HUE_261) {
                //171-260
                counts[GROUP_BLUE] += hues[i];
            } else if (i < HUE_291) {
                //261-290
                counts[GROUP_PURPLE] += hues[i];
            } else {
                //291-360
                counts[GROUP_RED] += hues[i];
            }
        }
        return counts;
    }

    /**
     * Scans [start, end); on ties the lowest hue wins.
     */
    private static int getMaxHue(int start, int end, @NonNull int[] hues) {
        int max = hues[start];
        int result = start;
        for (int i = start; i < end; i++) {
            if (hues[i] > max) {
                max = hues[i];
                result = i;
            }
        }
        return result;
    }

    /**
     * Ties go to the lower group index. Blue and purple together then outrank any other winner.
     * Example: yellow 50, green 10, blue 30, purple 25 gives 50 < 55, so blue is chosen; purple
     * wins a blue–purple tie.
     */
    private static int getMaxPosition(@NonNull int[] counts) {
        int position = GROUP_YELLOW;
        int max = counts[position];
        for (int i = 0; i < GROUP_SIZE; i++) {
            if (counts[i] > max) {
                max = counts[i];
                position = i;
            }
        }
        if (position != GROUP_BLUE && position != GROUP_PURPLE) {
            if (counts[position] < counts[GROUP_BLUE] + counts[GROUP_PURPLE]) {
                position = counts[GROUP_BLUE] > counts[GROUP_PURPLE] ? GROUP_BLUE : GROUP_PURPLE;
            }
        }
        return position;
    }

    /**
     * Searches both red ranges. The result stays at 0 unless a later hue is strictly more
     * frequent.
     */
    private static int getMaxRedHue(@NonNull int[] hues) {
        int start = 0;
        int max = hues[start];
        for (int i = start; i < HUE_21; i++) {
            if (hues[i] > max) {
                max = hues[i];
                start = i;
            }
        }

        for (int i = HUE_291; i < HUE_361; i++) {
            if (hues[i] > max) {
                max = hues[i];
                start = i;
            }
        }
        return start;
    }

    private static int getScale(int width, int height) {
        int max = Math.max(width, height);
        // Integer division, so 650 px gives scale 2 and 299 px gives 1.
        return max > MAX_W_H_SIZE ? (max / MAX_W_H_SIZE) : DEFAULT_SCALE;
    }

    private static boolean isDarkColor(int color) {
        boolean isDarkColor = false;
        float[] hsv = new float[HSV_SIZE];
        Color.colorToHSV(color, hsv);
        float h = hsv[POSITION_HUE];
        float s = hsv[POSITION_SATURATION];
        // Any value below 0.8 is dark. Otherwise hues strictly between 50 and 270 with saturation
        // above 0.4 count as dark too; pure blue (240, 1, 1) is one.
        if (hsv[POSITION_VALUE] < DARK_V_80) {
            return true;
        }
        if (DARK_H_50 < h && h < DARK_H_270 && s > DARK_S_40) {
            return true;
        }
        return isDarkColor;
    }

    /**
     * 使用HSV，识别灰色区域
     *
     * @param color 颜色
     * @param hsv HSV存放
     * @return 是否是灰色图形
     */
    private static boolean isDarkGray(int color, @NonNull float[] hsv) {
        Color.colorToHSV(color, hsv);
        // Since && binds tighter than ||, a pixel is gray when very dark, nearly unsaturated, or
        // both fairly dark and weakly saturated.
        return hsv[POSITION_VALUE] < DARK_GRAY_V_16 || hsv[POSITION_SATURATION] < DARK_GRAY_S_6
                || hsv[POSITION_VALUE] < DARK_GRAY_V_31 && hsv[POSITION_SATURATION] < DARK_GRAY_S_16;
    }
}
