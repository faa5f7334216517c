/*
 * Fetches every episode of a drama, derives each episode's player cache key through the SDK's
 * configured CacheKeyFactory, and matches that key against file names in the player cache
 * directory. The result keeps episodes that have no cached file, with a null file.
 * filterExistingFiles and logCacheFiles both take that list. Each entry point needs
 * VolcPlayerInit.config() to be non-null and reports an error or returns an empty result
 * otherwise.
 */
package com.torbedor.iReader.drama.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.playerkit.player.cache.CacheKeyFactory;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.player.source.Track;
import com.bytedance.playerkit.player.volcengine.VolcPlayerInit;
import com.bytedance.playerkit.player.volcengine.VolcPlayerInitConfig;
import com.bytedance.playerkit.utils.L;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.torbedor.iReader.drama.data.remote.RemoteApi;
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo;
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo;
import com.torbedor.iReader.drama.ui.minidrama.data.mock.GetDramaDetailMultiItems;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drama Cache 解析器
 * <p>
 * 根据 dramaId 从服务器获取最新剧集数据，解析出各集对应的本地缓存文件。
 * </p>
 */
public final class DramaCacheHelper {

	private static final String TAG = "DramaCacheHelper";

	/**
	 * Holds only static methods, so it is never instantiated.
	 */
	private DramaCacheHelper() {
	}

	// ==================== 回调 ====================

	public interface Callback {
		
		/**
		 * The list may be empty when no items come back, no item is a video, or the SDK config is
		 * missing.
		 */
		void onResult(@NonNull List<EpisodeCacheFile> cacheFiles);

		void onError(@NonNull Exception e);
	}

	/**
	 * An immutable record of one episode's key and the file matched for it when the list was
	 * resolved.
	 */
	public static class EpisodeCacheFile {

		/** 剧集 vid */

		public final String vid;

		/** 剧集序号 */

		public final int episodeNumber;

		/** CacheKey */

		public final String cacheKey;

		/** 磁盘上的缓存文件，不存在时为 null */
		@Nullable
		public final File file;


		public EpisodeCacheFile(String vid, int episodeNumber, String cacheKey, @Nullable File file) {
			this.vid = vid;
			this.episodeNumber = episodeNumber;
			this.cacheKey = cacheKey;
			this.file = file;
		}

		/** 缓存文件是否存在 */
		public boolean exists() {
			// Checks the disk at call time, so the answer can change after resolution if the file
			// is written or evicted.
			return file != null && file.exists();
		}

		@Override
		@NonNull
		public String toString() {
			return "Episode#" + episodeNumber + " vid=" + vid
					+ " key=" + cacheKey
					+ " path=" + (file != null ? file.getAbsolutePath() : "null");
		}
	}

	// ==================== 异步 API ====================

	/**
	 * 异步获取剧集缓存文件列表（包含文件不存在的剧集）
	 * <p>
	 * 调用 getDramaDetail 获取服务器最新数据后解析
	 * </p>
	 *
	 * @param dramaId
	 * 		剧ID
	 * @param callback
	 * 		结果回调
	 */
	public static void getEpisodeCacheFiles(@NonNull String dramaId, @NonNull Callback callback) {
		if (VolcPlayerInit.config() == null) {
			// Fails before any network request, because resolving the keys needs the SDK's cache
			// directory and key factory.
			callback.onError(new IllegalStateException("VolcPlayer SDK not initialized"));
			return;
		}
		// Errors are logged with the drama id and then passed on unchanged; successful item lists
		// are resolved before they are forwarded.
		new GetDramaDetailMultiItems().getDramaDetail(0, Integer.MAX_VALUE, dramaId, null, new RemoteApi.Callback<List<Item>>() {
			@Override
			public void onSuccess(List<Item> items) {
				List<EpisodeCacheFile> result = resolveEpisodeCacheFiles(items);
				callback.onResult(result);
			}

			@Override
			public void onError(Exception e) {
				L.e(TAG, "getEpisodeCacheFiles", e, "dramaId=" + dramaId);
				callback.onError(e);
			}
		});
	}

	/**
	 * 过滤出存在的缓存文件
	 */

	@NonNull
	public static List<File> filterExistingFiles(@NonNull List<EpisodeCacheFile> cacheFiles) {
		// Keeps the input order and includes only entries whose file exists at the moment of the
		// call.
		List<File> files = new ArrayList<>();
		for (EpisodeCacheFile cf : cacheFiles) {
			if (cf.exists()) {
				files.add(cf.file);
			}
		}
		return files;
	}

	// ==================== 日志辅助 ====================

	/**
	 * 打印缓存目录摘要和各集缓存状态
	 */
	public static void logCacheFiles(@Nullable String dramaId, @NonNull List<EpisodeCacheFile> episodes) {
		// Returns at once when logging is off, which skips the config lookup and the per-file
		// existence checks.
		if (!L.ENABLE_LOG) return;
		File cacheDir = getCacheDir();
		int cachedCount = 0;
		for (EpisodeCacheFile ep : episodes) {
			if (ep.exists()) cachedCount++;
		}
		L.d(TAG, "cacheFiles", "dramaId=" + dramaId,
				"cacheDir=" + (cacheDir != null ? cacheDir.getAbsolutePath() : "null"),
				"episodes=" + episodes.size(),
				"cached=" + cachedCount);
		for (EpisodeCacheFile ep : episodes) {
			L.d(TAG, "  " + ep);
		}
	}

	// ==================== 内部解析 ====================

	/**
	 * 解析 List<Item> 为缓存文件列表
	 * <p>
	 * 每集通过 VideoItem 获得 vid，
	 * 再通过 VideoItem.toMediaSource() 获取完整 MediaSource，
	 * 最后通过 CacheKeyFactory 生成 CacheKey 并匹配缓存文件。
	 * </p>
	 */
	@NonNull
	public static List<EpisodeCacheFile> resolveEpisodeCacheFiles(@Nullable List<Item> items) {
		if (items == null || items.isEmpty()) {
			// Null and empty input share one immutable empty list, so callers must not add to it.
			return Collections.emptyList();
		}
		VolcPlayerInitConfig config = VolcPlayerInit.config();
		if (config == null) {
			L.w(TAG, "resolveEpisodeCacheFiles", "SDK not initialized");
			// Returns empty rather than throwing when the SDK has no config.
			return Collections.emptyList();
		}
		File cacheDir = config.playerCacheDir;
		// 预载缓存目录中所有文件名，用于后续匹配
		String[] allCacheFiles = cacheDir.exists() ? cacheDir.list() : null;
		CacheKeyFactory cacheKeyFactory = config.cacheKeyFactory;

		List<EpisodeCacheFile> result = new ArrayList<>(items.size());
		for (Item item : items) {
			// Items that are not VideoItem instances produce no entry.
			if (!(item instanceof VideoItem)) continue;
			VideoItem videoItem = (VideoItem) item;
			// Expects each video item's info to be an EpisodeVideo, which supplies the episode
			// number.
			EpisodeVideo videoInfo = (EpisodeVideo) BaseVideo.get(videoItem);
			int episodeNumber = EpisodeVideo.getEpisodeNumber(videoInfo);
			String vid = videoItem.getVid();
			MediaSource mediaSource = VideoItem.toMediaSource(videoItem);
			// 取视频轨道
			List<Track> videoTracks = mediaSource.getTracks(Track.TRACK_TYPE_VIDEO);
			if (videoTracks == null || videoTracks.isEmpty()) continue;
			// Only the first video track keys the lookup, so a file cached under another track's
			// key is not found.
			Track track = videoTracks.get(0);
			String cacheKey = cacheKeyFactory.generateCacheKey(mediaSource, track);
			// An empty key is skipped, because every name starts with the empty string and would
			// match the first file.
			if (TextUtils.isEmpty(cacheKey)) continue;
			File cacheFile = findCacheFile(cacheDir, allCacheFiles, cacheKey);
			result.add(new EpisodeCacheFile(vid, episodeNumber, cacheKey, cacheFile));
		}
		return result;
	}

	/**
	 * 在缓存目录文件列表中查找文件名以 cacheKey 开头的第一个文件
	 */
	@Nullable
	private static File findCacheFile(@NonNull File cacheDir, @Nullable String[] allFiles, @NonNull String cacheKey) {
		if (allFiles == null) return null;
		for (String name : allFiles) {
			// A prefix match: key k matches a file named k or any name that extends it. The first
			// hit in the directory's listing order wins.
			if (name.startsWith(cacheKey)) {
				return new File(cacheDir, name);
			}
		}
		return null;
	}

	/**
	 * 获取全局播放器缓存目录
	 */
	@Nullable
	public static File getCacheDir() {
		VolcPlayerInitConfig config = VolcPlayerInit.config();
		// Null until the player SDK has been initialised.
		return config != null ? config.playerCacheDir : null;
	}
}
