/*
 * Base for drama connectors: it holds an enabled flag that a subclass sets once its SDK start-up
 * runs, and one static ad-position provider shared by every instance. getAdPosManager returns null
 * until setAdPosManagerProvider has stored a provider.
 */
package com.torbedor.iReader.drama;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdPosManagerProvider;

public abstract class BaseDramaConn implements DramaInteraction {

    /**
     * Stays false until a subclass sets it; isEnabled reports it unchanged.
     */
    protected boolean initEnabled;

    private static IAdPosManagerProvider sAdPosManagerProvider;

    /**
     * Returns null if no provider is registered or activity or adPos is null; otherwise it returns
     * the provider's result, which may itself be null.
     */
    public static IAdPosManager getAdPosManager(Activity activity, String adPos, Bundle param,
                                                Handler handler) {
        if (sAdPosManagerProvider == null || activity == null || adPos == null) {
            return null;
        }

        IAdPosManager manager = sAdPosManagerProvider.getAdPosManager(activity, adPos, param, handler);
        if (manager != null) {
            return manager;
        }
        return null;
    }

    @Override
    public boolean isEnabled() {
        return initEnabled;
    }

    @Override
    public void setAdPosManagerProvider(IAdPosManagerProvider provider) {
        BaseDramaConn.sAdPosManagerProvider = provider;
    }

}
