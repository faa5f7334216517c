/*
 * Stand-in for the host's ad provider interface: the ad manager of an ad position.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public interface IAdPosManagerProvider {
    IAdPosManager getAdPosManager(Activity activity, String adPos, Bundle param, Handler handler);
}
