/*
 * Holds in-memory like states per episode group id and collect states per drama id, flips them
 * optimistically and restores them if the remote request fails. A toggle reads the current entry,
 * writes the flipped value through the update methods, then sends the matching API request with a
 * callback that restores the captured entry on error. Both maps sit in MutableStateFlows and are
 * replaced by a compare-and-set loop, so observers see every change. An id can only be toggled
 * after an update call has seeded its entry.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.business

import com.bytedance.playerkit.utils.L
import com.torbedor.iReader.drama.data.remote.RemoteApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.CollectDramaRealApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.LikeEpisodeRealApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.api.CollectDramaApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.api.LikeEpisodeApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Mini-drama like-episode + collect-drama state single source of truth.
 *
 *
 * Like states are keyed by episode **group id**, collect states by drama id.
 *
 *
 * Like/unlike, collect/uncollect all go through **optimistic update + auto rollback on failure**.
 */
object DramaStateRepository {

    private const val TAG: String = "DramaStateRepository"

    /** Max cache entries. On overflow evict earliest inserted. */
    private const val MAX_CACHE_SIZE: Int = 500

    /**
     * Each map is an immutable snapshot that is replaced as a whole rather than mutated, so a
     * snapshot handed to a reader never changes under it.
     */
    private val _likeStates: MutableStateFlow<Map<String, LikeState>> = MutableStateFlow(emptyMap())
    private val _collectStates: MutableStateFlow<Map<String, CollectState>> = MutableStateFlow(emptyMap())

    /**
     * The real API clients are created when the object is first used and are shared by every
     * toggle.
     */
    private val likeApi: LikeEpisodeApi = LikeEpisodeRealApi()
    private val collectApi: CollectDramaApi =
        CollectDramaRealApi()

    // ===== Query =====

    @JvmStatic
    fun getLikeState(groupId: String): LikeState? = _likeStates.value[groupId]

    @JvmStatic
    fun getCollectState(dramaId: String): CollectState? = _collectStates.value[dramaId]

    // ===== Toggle like (by group id) =====

    @JvmStatic
    fun toggleLike(groupId: String, callback: RemoteApi.Callback<Void>?) {
        // An empty id is rejected before any state changes, and the callback is invoked directly
        // on the calling thread.
        if (groupId.isEmpty()) {
            callback?.onError(IllegalArgumentException("groupId is empty"))
            return
        }

        // A missing entry is an error, so the UI must seed the state with updateLikeState before a
        // toggle can work.
        val current: LikeState = _likeStates.value[groupId] ?: run {
            callback?.onError(IllegalArgumentException("no like state for groupId=$groupId"))
            return
        }

        val newLiked: Boolean = !current.liked
        // For example, liked with a count of 5 becomes unliked with 4, and unliked with 5 becomes
        // liked with 6. A liked entry whose count is 0 stays at 0 instead of going to -1.
        val newLikeCount: Long = (current.likeCount + (if (current.liked) -1 else 1)).coerceAtLeast(0)

        // Optimistic update
        updateLikeState(groupId, newLiked, newLikeCount)

        // The callback captures the pre-toggle `current` value, so a rollback restores exactly
        // those values and overwrites any write made after the toggle.
        val innerCallback: RemoteApi.Callback<Void> = object : RemoteApi.Callback<Void> {
            override fun onSuccess(t: Void?) {
                L.d(
                    TAG,
                    "toggleLike",
                    "success",
                    "groupId=$groupId",
                    "liked=$newLiked",
                    "likeCount=$newLikeCount"
                )
                callback?.onSuccess(null)
            }

            override fun onError(e: Exception) {
                // Rollback
                updateLikeState(groupId, current.liked, current.likeCount)
                L.e(TAG, "toggleLike", e, "groupId=$groupId", "rolled back")
                callback?.onError(e)
            }
        }

        // Results are delivered through [RemoteApi.HandlerCallback].
        val wrapped: RemoteApi.HandlerCallback<Void> = RemoteApi.HandlerCallback(innerCallback)
        // The request follows the old state: an entry that was liked sends cancelLike, and an
        // unliked one sends like.
        if (current.liked) {
            likeApi.cancelLike(listOf(groupId), wrapped)
        } else {
            likeApi.like(listOf(groupId), wrapped)
        }
    }

    data class LikeState(val liked: Boolean, val likeCount: Long)

    // ===== Toggle collect (by drama id) =====

    @JvmStatic
    fun toggleCollect(dramaId: String, callback: RemoteApi.Callback<Void>?) {
        if (dramaId.isEmpty()) {
            callback?.onError(IllegalArgumentException("dramaId is empty"))
            return
        }

        /**
         * This follows the same rules as toggleLike: an entry seeded by updateCollectState is
         * required, otherwise the callback gets an error and nothing changes.
         */
        val current: CollectState = _collectStates.value[dramaId] ?: run {
            callback?.onError(IllegalArgumentException("no collect state for dramaId=$dramaId"))
            return
        }

        val newCollected: Boolean = !current.collected
        /**
         * For example, collected with 3 becomes uncollected with 2. A count of 0 never goes below
         * 0.
         */
        val newCollectCount: Long = (current.collectCount + (if (current.collected) -1 else 1)).coerceAtLeast(0)

        // Optimistic update
        updateCollectState(dramaId, newCollected, newCollectCount)

        val innerCallback: RemoteApi.Callback<Void> = object : RemoteApi.Callback<Void> {
            override fun onSuccess(t: Void?) {
                L.d(
                    TAG,
                    "toggleCollect",
                    "success",
                    "dramaId=$dramaId",
                    "collected=$newCollected",
                    "collectCount=$newCollectCount"
                )
                callback?.onSuccess(null)
            }

            // The rollback reapplies the captured pre-toggle values before the failure is passed
            // on to the caller.
            override fun onError(e: Exception) {
                updateCollectState(dramaId, current.collected, current.collectCount)
                L.e(TAG, "toggleCollect", e, "dramaId=$dramaId", "rolled back")
                callback?.onError(e)
            }
        }

        // Results are delivered through [RemoteApi.HandlerCallback].
        val wrapped: RemoteApi.HandlerCallback<Void> = RemoteApi.HandlerCallback(innerCallback)
        if (current.collected) {
            collectApi.uncollect(listOf(dramaId), wrapped)
        } else {
            collectApi.collect(listOf(dramaId), wrapped)
        }
    }

    data class CollectState(val collected: Boolean, val collectCount: Long)

    // ===== Update =====

    @JvmStatic
    fun updateLikeState(groupId: String, liked: Boolean, likeCount: Long) {
        /**
         * toMutableMap copies into an insertion-ordered map. Replacing an existing key keeps its
         * original position, so an update does not protect that key from eviction.
         */
        _likeStates.update { map ->
            val next: MutableMap<String, LikeState> = map.toMutableMap()
            next[groupId] = LikeState(liked, likeCount)
            // Trimming runs inside the transform, so the cap is applied to the same snapshot that
            // compare-and-set publishes.
            next.trimIfNeeded()
        }
    }

    @JvmStatic
    fun updateCollectState(dramaId: String, collected: Boolean, collectCount: Long) {
        _collectStates.update { map ->
            val next: MutableMap<String, CollectState> = map.toMutableMap()
            next[dramaId] = CollectState(collected, collectCount)
            next.trimIfNeeded()
        }
    }

    // ===== Clear =====

    @JvmStatic
    fun clear() {
        // This does not stop pending requests, and the onError of a toggle still in flight writes
        // its previous entry back.
        _likeStates.value = emptyMap()
        _collectStates.value = emptyMap()
    }

    // ===== Lifecycle =====

    /** Cancel pending like/collect requests. */
    @JvmStatic
    fun cancelAll() {
        likeApi.cancel()
        collectApi.cancel()
    }

    // ===== Reactive observation =====

    fun observeLikeState(groupId: String): Flow<LikeState?> =
        _likeStates.map { it[groupId] }.distinctUntilChanged()

    /**
     * The flow emits the key's current value first and then only when it changes. Equal data-class
     * values, or null for an absent key, are not emitted again.
     */
    fun observeCollectState(dramaId: String): Flow<CollectState?> =
        _collectStates.map { it[dramaId] }.distinctUntilChanged()

    // ===== Helpers =====

    /**
     * When the cache exceeds [MAX_CACHE_SIZE], evicts the earliest inserted keys
     * until half of [MAX_CACHE_SIZE] remain.
     */
    private fun <K, V> MutableMap<K, V>.trimIfNeeded(): MutableMap<K, V> {
        // For example, 501 entries give removeCount = 501 - 250 = 251, so the 251 oldest keys are
        // dropped and 250 remain.
        if (size > MAX_CACHE_SIZE) {
            val removeCount: Int = size - (MAX_CACHE_SIZE / 2)
            // take copies the keys into a separate list, so removing entries while iterating does
            // not modify the key set being iterated.
            val iterator: Iterator<K> = keys.take(removeCount).iterator()
            while (iterator.hasNext()) {
                remove(iterator.next())
            }
        }
        return this
    }

    private fun <K, V> MutableStateFlow<Map<K, V>>.update(
        transform: (Map<K, V>) -> Map<K, V>
    ) {
        var prev: Map<K, V>
        var next: Map<K, V>
        // If another thread changes the value between the read and compareAndSet, the transform
        // reruns on the newer map. The transform may therefore run more than once and must not
        // have side effects.
        do {
            prev = value
            next = transform(prev)
        } while (!compareAndSet(prev, next))
    }
}
