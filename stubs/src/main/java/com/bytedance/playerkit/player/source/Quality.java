/*
 * Stand-in for the video player kit's Quality: a resolution and its label.
 */
package com.bytedance.playerkit.player.source;

import java.io.Serializable;

public class Quality implements Serializable {
    private final int mQualityRes;
    private final String mQualityDesc;

    public Quality(int qualityRes, String qualityDesc) {
        mQualityRes = qualityRes;
        mQualityDesc = qualityDesc;
    }

    public int getQualityRes() {
        return mQualityRes;
    }

    public String getQualityDesc() {
        return mQualityDesc;
    }
}
