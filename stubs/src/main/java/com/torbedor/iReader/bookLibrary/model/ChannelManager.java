/*
 * Stand-in for the host reading app's channel manager: the channel that another page asks the host to show.
 */
package com.torbedor.iReader.bookLibrary.model;

public class ChannelManager {
    private static final ChannelManager INSTANCE = new ChannelManager();
    private volatile String mOtherPageKey;

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public void setOtherPagePresenerceKey(String key) {
        mOtherPageKey = key;
    }

    public String getOtherPagePresenerceKey() {
        return mOtherPageKey;
    }
}
