/*
 * Drives a bottom-bar card that shows either the current playback speed or a gesture hint, and
 * implements the gesture layer's contract so that layer can show, hide and query it. The holder is
 * bound to either a scene view or a page view, depending on the constructor. To show the speed, it
 * looks up that view's current page holder, which must be a drama episode holder whose player is
 * playing, and formats the player's speed into the card text. Hint mode instead takes
 * caller-supplied text and shows either a Lottie animation for the two swipe states or a static
 * lock or unlock image. Hiding the card also cancels the animation.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.widgets.bottom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoPageView;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoSceneView;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.ViewHolder;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer.DramaGestureLayer;
import com.torbedor.iReader.drama.ui.minidrama.scene.widgets.viewholder.DramaEpisodeVideoViewHolder;
import com.torbedor.iReader.plugin.PluginRely;

import java.util.Locale;

public class SpeedIndicatorViewHolder implements DramaGestureLayer.DramaGestureContract {
    private ShortVideoSceneView mSceneView = null;
    private ShortVideoPageView mPageView = null;

    private final View mSpeedIndicatorView;
    private final TextView mSpeedDescView;
    private final ImageView mSpeedArrow;
    private final LottieAnimationView lottieIcon;

    /**
     * Binds to the scene view found in the parent layout and leaves the page view null; the card
     * starts hidden.
     */
    public SpeedIndicatorViewHolder(View parent) {
        mSceneView = parent.findViewById(R.id.shortVideoSceneView);
        mSpeedIndicatorView = parent.findViewById(R.id.bottomBarCardSpeedIndicator);
        mSpeedDescView = parent.findViewById(R.id.speedDesc);
        mSpeedArrow = parent.findViewById(R.id.speedArrow);
        lottieIcon = parent.findViewById(R.id.lottie_icon);
        showSpeedIndicator(false);
    }

    /**
     * Binds to the given page view instead of a scene view. The Lottie icon is set to restart and
     * repeat indefinitely, so a swipe animation keeps looping until it is cancelled.
     */
    public SpeedIndicatorViewHolder(View parent, ShortVideoPageView pageView) {
        mPageView = pageView;
        mSpeedIndicatorView = parent.findViewById(R.id.bottomBarCardSpeedIndicator);
        mSpeedDescView = parent.findViewById(R.id.speedDesc);
        mSpeedArrow = parent.findViewById(R.id.speedArrow);
        lottieIcon = parent.findViewById(R.id.lottie_icon);
        lottieIcon.setRepeatMode(LottieDrawable.RESTART);
        lottieIcon.setRepeatCount(LottieDrawable.INFINITE);
        showSpeedIndicator(false);
    }

    /**
     * A null state returns at once and leaves both icons as they are. The two swipe states hide
     * the arrow image and play a bundled Lottie file. Lock and unlock show a static drawable, hide
     * the Lottie view and cancel its animation. Any other state changes nothing.
     */
    private void startArrowAnimation(DramaGestureLayer.IconState iconState) {
        if (iconState == null) {
            return;
        } else if (iconState == DramaGestureLayer.IconState.SHANGHUA) {
            if (mSpeedArrow != null) {
                mSpeedArrow.setVisibility(View.GONE);
            }
            if (lottieIcon != null) {
                lottieIcon.setVisibility(View.VISIBLE);
                lottieIcon.setAnimation("vevod_shanghua.json");
                lottieIcon.playAnimation();
            }
        } else if (iconState == DramaGestureLayer.IconState.XIAHUA) {
            if (mSpeedArrow != null) {
                mSpeedArrow.setVisibility(View.GONE);
            }
            if (lottieIcon != null) {
                lottieIcon.setVisibility(View.VISIBLE);
                lottieIcon.setAnimation("vevod_xiahua.json");
                lottieIcon.playAnimation();
            }
        } else if (iconState == DramaGestureLayer.IconState.LOCK) {
            if (mSpeedArrow != null) {
                mSpeedArrow.setVisibility(View.VISIBLE);
                mSpeedArrow.setImageDrawable(PluginRely.getDrawable(R.drawable.vevod_drama_detail_speed_lock));
            }
            if (lottieIcon != null) {
                lottieIcon.setVisibility(View.GONE);
                stopArrowAnimation();
            }
        } else if (iconState == DramaGestureLayer.IconState.UNLOCK) {
            if (mSpeedArrow != null) {
                mSpeedArrow.setVisibility(View.VISIBLE);
                mSpeedArrow.setImageDrawable(PluginRely.getDrawable(R.drawable.vevod_drama_detail_speed_unlock));
            }
            if (lottieIcon != null) {
                lottieIcon.setVisibility(View.GONE);
                stopArrowAnimation();
            }
        }
    }

    private void stopArrowAnimation() {
        if (lottieIcon != null) {
            lottieIcon.cancelAnimation();
        }
    }

    @Override
    public boolean isSpeedIndicatorShowing() {
        return mSpeedIndicatorView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showSpeedIndicator(boolean show) {
        // Each early return below leaves the card's visibility and text untouched rather than
        // hiding it.
        if (show) {
            ViewHolder viewHolder = null;
            if (mPageView != null) {
                viewHolder = mPageView.getCurrentViewHolder();
                if (!(viewHolder instanceof DramaEpisodeVideoViewHolder)) {
                    return;
                }
            }

            // Runs after the page-view check, so if both views were set the scene view's holder
            // would be the one used.
            if (mSceneView != null) {
                viewHolder = mSceneView.pageView().getCurrentViewHolder();
                if (!(viewHolder instanceof DramaEpisodeVideoViewHolder)) {
                    return;
                }
            }
            final VideoView videoView = ((DramaEpisodeVideoViewHolder) viewHolder).videoView;
            if (videoView == null) {
                return;
            }
            final Player player = videoView.player();
            if (player == null) {
                return;
            }
            // A paused or stopped player never brings up the speed card.
            if (!player.isPlaying()) {
                return;
            }
            mSpeedIndicatorView.setVisibility(View.VISIBLE);
            // The string resource is a format string whose single argument is the player's float
            // speed, formatted with the default locale.
            mSpeedDescView.setText(String.format(Locale.getDefault(), mSpeedDescView.getResources().getString(R.string.vevod_video_bottom_bar_card_speed_desc), player.getSpeed()));
            // Passing null keeps whatever icon visibility was already set, because
            // startArrowAnimation returns on null.
            startArrowAnimation(null);
        } else {
            mSpeedIndicatorView.setVisibility(View.GONE);
            stopArrowAnimation();
        }
    }

    @Override
    public void showSpeedIndicatorWithHint(boolean show, String content, DramaGestureLayer.IconState iconState) {
        if (show) {
            mSpeedIndicatorView.setVisibility(View.VISIBLE);
            mSpeedDescView.setText(content);
            startArrowAnimation(iconState);
            return;
        } else{
            if (lottieIcon != null){
                lottieIcon.cancelAnimation();
            }
        }
        showSpeedIndicator(show);
    }
}
