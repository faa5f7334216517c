/*
 * Plain stand-in for the host's ad service (no ad network): an ad is due once the request's
 * "episodes_since_last_ad" reaches EPISODES_PER_AD; its view is a coloured panel that names the ad. What was
 * shown, dismissed and commanded is kept for the caller.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad falls due once the request's episodes_since_last_ad reaches 3. Each due ad takes the next
 * id from a counter that every new manager starts at 1. transact, show and dismiss only add lines
 * to log.
 */
public class LocalAdPosManagerProvider implements IAdPosManagerProvider {
    public static final int EPISODES_PER_AD = 3;

    @Override
    public IAdPosManager getAdPosManager(Activity activity, String adPos, Bundle param, Handler handler) {
        return new LocalAdPosManager(adPos);
    }

    public static class LocalAdPosManager implements IAdPosManager {
        public final String adPos;
        public final List<String> log = new ArrayList<>();
        private int mNextAdId = 1;

        LocalAdPosManager(String adPos) {
            this.adPos = adPos;
        }

        @Override
        public Object transact(Bundle param, Object extra) {
            log.add(param.getString("transact_command") + ":" + param.getInt("param_ad_id"));
            return null;
        }

        @Override
        public Bundle needShowAd(Bundle param) {
            if (param.getInt("episodes_since_last_ad") < EPISODES_PER_AD) return null;
            ArrayList<Integer> ids = new ArrayList<>();
            ids.add(mNextAdId++);
            Bundle result = new Bundle();
            result.putIntegerArrayList("param_ad_id", ids);
            return result;
        }

        @Override
        public View getAdView(Activity activity, Bundle param) {
            TextView view = new TextView(activity);
            view.setText("广告 " + param.getInt("param_ad_id"));
            view.setTextColor(Color.WHITE);
            view.setTextSize(24);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(0xFF3A6EA5);
            return view;
        }

        @Override
        public void onAdShow(Activity activity, Bundle param) {
            log.add("show:" + param.getInt("param_ad_id"));
        }

        @Override
        public void onAdDismiss(Activity activity, Bundle param) {
            log.add("dismiss:" + param.getInt("param_ad_id"));
        }
    }
}
