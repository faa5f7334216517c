/*
 * Stand-in for the video player kit's VideoView: a FrameLayout holding the bound MediaSource, its cover as the
 * picture (VolleyLoader into an ImageView; else the background shows) and the layer host's view on top; plays
 * through its PlaybackController. A click toggles play and pause.
 */
package com.bytedance.playerkit.player.playback;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.playerkit.player.Player;
import com.bytedance.playerkit.player.source.MediaSource;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;

public class VideoView extends FrameLayout {
    /** Display modes: 3 fits the whole picture; 4 (like 1 and 2) fills the view, cropping. */
    public static final int DISPLAY_MODE_DEFAULT = 0, DISPLAY_MODE_ASPECT_FILL_X = 1,
            DISPLAY_MODE_ASPECT_FILL_Y = 2, DISPLAY_MODE_ASPECT_FIT = 3, DISPLAY_MODE_ASPECT_FILL = 4;
    public static final int DISPLAY_VIEW_TYPE_TEXTURE_VIEW = 0, DISPLAY_VIEW_TYPE_SURFACE_VIEW = 1;

    /**
     * The display here is an ImageView that only ever shows the source's cover, never video
     * frames; the player kit's VideoView draws the playing video into its display view.
     */
    private final ImageView mDisplayView;
    private VideoLayerHost mLayerHost;
    private PlaybackController mController;
    private MediaSource mDataSource;
    private int mDisplayMode, mDisplayViewType, mPlayScene;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDisplayView = new ImageView(context);
        mDisplayView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mDisplayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            Player player = player();
            if (player != null && player.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        });
    }

    /** Binds the source and shows its cover; a player of another source is stopped first. */
    public void bindDataSource(MediaSource source) {
        Player player = player();
        if (player != null && player.getDataSource() != source) mController.stopPlayback();
        mDataSource = source;
        loadCover(mDisplayView, source == null ? null : source.getCoverUrl());
        if (mLayerHost != null) mLayerHost.onDataSourceBound(source);
    }

    public MediaSource getDataSource() { return mDataSource; }

    public void startPlayback() {
        if (mController == null) new PlaybackController().bind(this);
        mController.startPlayback();
    }

    public void pausePlayback() {
        if (mController != null) mController.pausePlayback();
    }

    public void stopPlayback() {
        if (mController != null) mController.stopPlayback();
    }

    public Player player() { return mController == null ? null : mController.player(); }

    public PlaybackController controller() { return mController; }

    public VideoLayerHost layerHost() { return mLayerHost; }

    public ImageView displayView() { return mDisplayView; }

    public void setDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
        mDisplayView.setScaleType(displayMode == DISPLAY_MODE_ASPECT_FIT || displayMode == DISPLAY_MODE_DEFAULT
                ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
    }

    public int getDisplayMode() { return mDisplayMode; }

    /**
     * The type is only stored in this stub, and no TextureView or SurfaceView is ever made; in the
     * player kit, this choice decides which kind of view renders the video.
     */
    public void selectDisplayView(int displayViewType) { mDisplayViewType = displayViewType; }

    public int getDisplayViewType() { return mDisplayViewType; }

    public void setPlayScene(int playScene) { mPlayScene = playScene; }

    public int getPlayScene() { return mPlayScene; }

    void setLayerHost(VideoLayerHost layerHost) {
        if (mLayerHost != null && mLayerHost != layerHost) removeView(mLayerHost.hostView());
        mLayerHost = layerHost;
        if (layerHost == null) return;
        ViewGroup parent = (ViewGroup) layerHost.hostView().getParent();
        if (parent != null) parent.removeView(layerHost.hostView());
        addView(layerHost.hostView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setController(PlaybackController controller) {
        if (mController == controller) return;
        if (mController != null && mLayerHost != null) mLayerHost.unbindController(mController);
        mController = controller;
        if (controller != null && mLayerHost != null) mLayerHost.bindController(controller);
    }

    /** Loads the image at url into the view with the host's VolleyLoader (memory-cached); null clears it. */
    public static void loadCover(ImageView view, String url) {
        view.setTag(url);
        Bitmap cached = TextUtils.isEmpty(url) ? null : VolleyLoader.getInstance().getCachedBitmap(url);
        view.setImageBitmap(cached);
        if (TextUtils.isEmpty(url) || cached != null) return;
        VolleyLoader.getInstance().get(url, url, new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (url.equals(view.getTag())) view.setImageBitmap(response.getBitmap());
            }

            @Override
            public void onErrorResponse(ErrorVolley error) {
            }
        });
    }
}
