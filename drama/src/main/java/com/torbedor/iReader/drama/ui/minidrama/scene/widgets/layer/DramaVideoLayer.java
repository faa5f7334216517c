/*
 * Builds the overlay drawn over each drama episode: title, episode label, like and collect buttons
 * with their counts, and a more button. createView inflates the layout and wires the buttons. When
 * a data source is bound, onVideoViewBindDataSource reads the EpisodeVideo behind it through
 * episode() and fills the views from DramaStateRepository. A like or collect click toggles the
 * repository state and then redraws from whatever state the repository reports; other pages can
 * push states in through setLikeState and setCollectState. mClearScreen is shared between
 * toggleClearScreen and onBindVideoView, so a cleared overlay stays hidden when a new video view
 * is bound.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo;
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo;
import com.torbedor.iReader.drama.ui.minidrama.data.business.DramaStateRepository;

/**
 * 播放页浮层：剧名、集数，点赞、收藏和「更多」按钮。
 * 点赞/收藏经 DramaStateRepository 切换（先本地更新，失败回滚），状态变化时由页面调用 set*State 刷新。
 * 清屏时隐藏整个浮层。
 */
public class DramaVideoLayer extends AnimateLayer {

    public enum Type {
        /** 频道页（推荐流） */
        CHANNEL,
        /** 详情页的本剧剧集 */
        DETAIL,
        /** 详情页中的推荐剧集 */
        RECOMMEND
    }

    /** 浮层上的按钮交给页面处理的部分 */
    public interface Listener {
        void onMoreClick();
    }

    private Type mType;
    /** 是否清屏（浮层隐藏） */
    public boolean mClearScreen;
    @Nullable
    private Listener mListener;

    private TextView mTitle;
    private TextView mEpisode;
    private ImageView mLikeBtn;
    private TextView mLikeCount;
    private ImageView mCollectBtn;
    private TextView mCollectCount;

    public DramaVideoLayer(Type type) {
        mType = type;
    }

    @Override
    public String tag() {
        return "drama_video";
    }

    public void setType(Type type) {
        mType = type;
    }

    public Type getType() {
        return mType;
    }

    public void setListener(@Nullable Listener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    protected View createView(@NonNull ViewGroup parent) {
        View view = APP.getLayoutInflater(parent.getContext())
                .inflate(R.layout.vevod_mini_drama_video_layer, parent, false);
        mTitle = view.findViewById(R.id.dramaTitle);
        mEpisode = view.findViewById(R.id.dramaEpisode);
        mLikeBtn = view.findViewById(R.id.likeBtn);
        mLikeCount = view.findViewById(R.id.likeCount);
        mCollectBtn = view.findViewById(R.id.collectBtn);
        mCollectCount = view.findViewById(R.id.collectCount);
        // Likes are keyed by likeGroupId, so an episode with no drama id or no positive episode
        // number ignores the click.
        mLikeBtn.setOnClickListener(v -> {
            String groupId = likeGroupId(episode());
            if (groupId == null) return;
            // No callback is passed, so the result is not awaited here; the button is redrawn
            // right away from the state the repository now holds.
            DramaStateRepository.toggleLike(groupId, null);
            setLikeState(DramaStateRepository.getLikeState(groupId));
        });
        mCollectBtn.setOnClickListener(v -> {
            // Collects are keyed by the drama id alone, so every episode of one drama shares one
            // collect state.
            String dramaId = EpisodeVideo.getDramaId(episode());
            if (TextUtils.isEmpty(dramaId)) return;
            DramaStateRepository.toggleCollect(dramaId, null);
            setCollectState(DramaStateRepository.getCollectState(dramaId));
        });
        // The more button does nothing until setListener has supplied a listener.
        view.findViewById(R.id.moreBtn).setOnClickListener(v -> {
            if (mListener != null) mListener.onMoreClick();
        });
        return view;
    }

    @Override
    protected void onBindVideoView(VideoView videoView) {
        // The overlay is shown on bind only while the screen is not cleared.
        if (!mClearScreen) show();
    }

    @Override
    protected void onVideoViewBindDataSource(MediaSource source) {
        // The view fields are set only in createView; without this check the setText calls below
        // would hit null fields.
        if (getView() == null) return;
        EpisodeVideo episode = episode();
        String title = EpisodeVideo.getDramaTitle(episode);
        // Missing values show as empty text. An episode number of 0 or below hides the label;
        // number 3 gives 第3集.
        mTitle.setText(title == null ? "" : title);
        int number = EpisodeVideo.getEpisodeNumber(episode);
        mEpisode.setText(number > 0 ? "第" + number + "集" : "");
        String groupId = likeGroupId(episode);
        // A null state unselects the button and blanks the count, so an episode without ids does
        // not keep the previous episode's like or collect display.
        setLikeState(groupId == null ? null : DramaStateRepository.getLikeState(groupId));
        String dramaId = EpisodeVideo.getDramaId(episode);
        setCollectState(TextUtils.isEmpty(dramaId) ? null : DramaStateRepository.getCollectState(dramaId));
    }

    /** 当前数据源的剧集，没有时为 null */
    @Nullable
    public EpisodeVideo episode() {
        // No item, or a video that is not an EpisodeVideo, gives null.
        VideoItem item = VideoItem.get(dataSource());
        BaseVideo video = item == null ? null : BaseVideo.get(item);
        return video instanceof EpisodeVideo ? (EpisodeVideo) video : null;
    }

    public void setLikeState(@Nullable DramaStateRepository.LikeState state) {
        // Before createView the views are still null, so the update is dropped; the next
        // data-source bind reads the state again.
        if (mLikeBtn == null) return;
        // The button is selected only when a state exists and reports liked.
        mLikeBtn.setSelected(state != null && state.getLiked());
        mLikeCount.setText(state == null ? "" : String.valueOf(state.getLikeCount()));
    }

    public void setCollectState(@Nullable DramaStateRepository.CollectState state) {
        if (mCollectBtn == null) return;
        mCollectBtn.setSelected(state != null && state.getCollected());
        mCollectCount.setText(state == null ? "" : String.valueOf(state.getCollectCount()));
    }

    /** 清屏开关：清屏时隐藏浮层，再次点击恢复 */
    public void toggleClearScreen() {
        mClearScreen = !mClearScreen;
        if (mClearScreen) {
            dismiss();
        } else {
            animateShow(false);
        }
    }

    /** 点赞的业务 ID：dramaId_集数，与 DramaDetailViewModel 播种时一致 */
    @Nullable
    public static String likeGroupId(@Nullable EpisodeVideo episode) {
        // Example: drama id "1003" and episode 2 give "1003_2". An empty id or an episode number
        // of 0 or less gives null, which callers treat as having no like state.
        String dramaId = EpisodeVideo.getDramaId(episode);
        int number = EpisodeVideo.getEpisodeNumber(episode);
        if (TextUtils.isEmpty(dramaId) || number <= 0) return null;
        return dramaId + "_" + number;
    }
}
