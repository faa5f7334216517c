/*
 * Contract the host uses to drive the drama module: enable check, ad position provider, channel
 * loading and SDK setup.
 */
package com.torbedor.iReader.drama;

import android.app.Application;

import com.torbedor.iReader.module.idriver.ad.IAdPosManagerProvider;

/**
 * 宿主调用短剧模块的入口。
 */
public interface DramaInteraction {

    boolean isEnabled();

    void setAdPosManagerProvider(IAdPosManagerProvider provider);

    void loadChannel();

    void initSDK(Application application);
}
