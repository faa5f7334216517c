/*
 * Serializable episode record linking an episode number and description to its parent DramaInfo.
 */
package com.torbedor.iReader.drama.data.remote.model.drama;

import java.io.Serializable;

public class EpisodeInfo implements Serializable {

    public int episodeNumber;

    public String episodeDesc;

    public DramaInfo dramaInfo;
}
