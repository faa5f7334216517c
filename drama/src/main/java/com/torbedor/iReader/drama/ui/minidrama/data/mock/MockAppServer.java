/*
 * Deprecated in-process source of episode lock state. Paid vids are kept in a static, concurrent
 * set, so calls from any thread see the same record.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.mock;

import androidx.annotation.VisibleForTesting;

import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模拟服务端的付费状态：前 {@link #FREE_EPISODES} 集免费，其后的分集在支付记录里有它时才解锁。
 * 支付记录只有测试自己的调用会写入，所以支付结果默认是未支付。
 */
@Deprecated
public class MockAppServer {

    public static final int FREE_EPISODES = 10;

    private static final Set<String> PAID_VIDS = ConcurrentHashMap.newKeySet();

    /** 按支付记录给每集标上锁定状态 */
    public static void mockDramaDetailLockState(List<EpisodeVideo> episodes) {
        if (episodes == null) return;
        for (EpisodeVideo episode : episodes) {
            if (episode == null) continue;
            EpisodeVideo.EpisodePayInfo payInfo = new EpisodeVideo.EpisodePayInfo();
            // For example, episode 11 with an unpaid vid is locked, while episode 10 is free. An
            // episode number of 0, meaning no info, is free too.
            payInfo.locked = EpisodeVideo.getEpisodeNumber(episode) > FREE_EPISODES && !PAID_VIDS.contains(episode.vid);
            episode.episodePayInfo = payInfo;
        }
    }

    /** 支付方通知支付成功：向支付记录核对后再更新该集的锁定状态 */
    public static void notifyPaySuccess(EpisodeVideo episode) {
        if (episode == null) return;
        // Reruns the lock rule for this one episode, so an episode whose vid was never marked paid
        // stays locked.
        mockDramaDetailLockState(java.util.Collections.singletonList(episode));
    }

    /** 仅供测试：记一笔已支付 */
    @VisibleForTesting
    public static void markPaidForTest(String vid) {
        PAID_VIDS.add(vid);
    }
}
