/*
 * Serializable track record that BaseVideo.toVideoItem turns into a player Track. The
 * three-argument constructor always creates the nested Quality. The no-argument one leaves quality
 * null, which toVideoItem tolerates.
 */
package com.torbedor.iReader.drama.data.remote.model.drama;

import java.io.Serializable;

/**
 * 单集的一路播放地址及其清晰度，字段与服务端 tracks 一致：{"url", "quality":{"qualityRes","qualityDesc"}}。
 */
public class TrackInfo implements Serializable {

    public String url;
    public Quality quality;

    public TrackInfo() {
    }

    public TrackInfo(String url, int qualityRes, String qualityDesc) {
        this.url = url;
        this.quality = new Quality();
        this.quality.qualityRes = qualityRes;
        this.quality.qualityDesc = qualityDesc;
    }

    public static class Quality implements Serializable {
        public int qualityRes;
        public String qualityDesc;
    }
}
