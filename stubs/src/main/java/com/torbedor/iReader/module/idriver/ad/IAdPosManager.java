/*
 * Stand-in for the host's ad position manager interface, as the drama module calls it.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public interface IAdPosManager {
    /** A command for the ad system ("transact_command"). */
    Object transact(Bundle param, Object extra);

    /** Whether an ad is due; the answer carries the ad ids under "param_ad_id", or is null. */
    Bundle needShowAd(Bundle param);

    View getAdView(Activity activity, Bundle param);

    void onAdShow(Activity activity, Bundle param);

    void onAdDismiss(Activity activity, Bundle param);
}
