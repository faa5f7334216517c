/*
 * Stand-in for the host's pad/foldable check: a screen at least 600dp wide at its narrowest.
 */
package com.torbedor.Hw;

import com.torbedor.iReader.app.APP;

public class HwPadHelper {
    public static boolean isFoldingScreenOrPad() {
        return APP.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
