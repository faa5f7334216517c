/*
 * Shared helpers for the drama API classes: buildQueryString turns a parameter map into a
 * URL-encoded query string, logDebugApi writes raw response text to the debug log, and
 * parseDramaInfo and parseEpisode map response JSON into DramaInfo and EpisodeVideo models.
 * Subclasses build request URLs with the first and pass response text through the others. The
 * parsers do not throw when a field is absent; each missing key falls back to a fixed default, so
 * callers get a filled model instead of an error.
 */
package com.torbedor.iReader.drama.ui.minidrama.data.remote

import com.google.gson.GsonBuilder
import com.pandora.ttlicense2.utils.L
import com.torbedor.iReader.drama.data.remote.model.drama.DramaInfo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeInfo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.data.remote.model.drama.TrackInfo
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONObject

/**
 * 短剧接口基类：提供构建请求参数和解析模型的方法
 */
open class BaseDramaApi {

    /**
     * Returns an empty string for a null or empty map. Otherwise each key and value is UTF-8
     * URL-encoded and the pairs are joined with '&' in the map's iteration order, which is
     * insertion order for a mutableMapOf. For example, {page=1, usr=a b} gives 'page=1&usr=a+b'.
     */
    fun buildQueryString(param: Map<String, String>?): String {
        if (param.isNullOrEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        for ((key, value) in param) {
            if (key == null) continue
            val v = value ?: ""
            try {
                sb.append(URLEncoder.encode(key, "UTF-8"))
                sb.append("=")
                sb.append(URLEncoder.encode(v, "UTF-8"))
                sb.append("&")
            } catch (e: UnsupportedEncodingException) {
                sb.append(key).append("=").append(v).append("&")
            }
        }
        // Removes the '&' left after the last pair, so 'a=1&b=2&' becomes 'a=1&b=2'.
        if (sb.isNotEmpty()) {
            sb.setLength(sb.length - 1)
        }
        return sb.toString()
    }

    /**
     * Does nothing unless PluginRely.isDebug2() is true. The text is Gson-encoded as a JSON string
     * literal and then logged in 3000-character slices: a 7000-character result is logged as
     * [0-3000], [3000-6000] and [6000-7000]. Any failure is logged as an error and swallowed, so
     * logging never breaks the caller.
     */
    fun logDebugApi(tag: String = "接口响应", json: String) {
        if (!PluginRely.isDebug2()) return
        try {
            // 对 JSON 字符串再走一次 GSON，把换行统一为 `\n` 转义
            val serialized = GsonBuilder()
                .setPrettyPrinting()
                .serializeNulls()
                .create()
                .toJson(json)
            val chunkSize = 3000
            var i = 0
            while (i < serialized.length) {
                val end = (i + chunkSize).coerceAtMost(serialized.length)
                L.d(tag, "result JSON [$i-$end]: ${serialized.substring(i, end)}")
                i = end
            }
        } catch (e: Exception) {
            LOG.E(tag, "序列化 result 失败", e)
        }
    }

    /**
     * A null object yields a DramaInfo that keeps only its own defaults. collected is true only
     * when collectState is exactly 1, and watchEpisodeNumber defaults to 1 rather than 0.
     */
    fun parseDramaInfo(jo: JSONObject?): DramaInfo {
        val info = DramaInfo()
        if (jo == null) {
            return info
        }
        info.dramaId = jo.optString("dramaId", "")
        info.dramaTitle = jo.optString("dramaTitle", "")
        info.description = jo.optString("description", "")
        info.coverUrl = jo.optString("coverUrl", "")
        info.totalEpisodeNumber = jo.optInt("totalEpisodeNumber", 0)
        info.latestEpisodeNumber = jo.optInt("latestEpisodeNumber", 0)
        info.collectCount = jo.optLong("collects", 0)
        info.collected = jo.optInt("collectState", 0) == 1
        info.watchEpisodeNumber = jo.optInt("watchEpisodeNumber", 1)
        info.watchProgress = jo.optInt("watchProgress", 0)

        // categoryTag is replaced only when the array is present. Entries that are not objects, or
        // that have a blank name, are skipped, so an array made up only of such entries sets an
        // empty list.
        val categoryJson = jo.optJSONArray("categoryTag")
        if (categoryJson != null) {
            val tags = ArrayList<DramaInfo.TagItem>()
            var i = 0
            while (i < categoryJson.length()) {
                val obj = categoryJson.optJSONObject(i)
                if (obj != null) {
                    val name = obj.optString("name", "")
                    if (name.isNotBlank()) {
                        val tag = DramaInfo.TagItem().apply {
                            id = obj.optString("id", "")
                            this.name = name
                        }
                        tags.add(tag)
                    }
                }
                i++
            }
            info.categoryTag = tags
        }
        return info
    }

    /**
     * Returns null only for a null object. The episode keeps a reference to the given dramaInfo.
     * tracks is assigned only when the array has at least one element.
     */
    fun parseEpisode(ep: JSONObject?, dramaInfo: DramaInfo?): EpisodeVideo? {
        if (ep == null) return null

        val video = EpisodeVideo()
        video.vid = ep.optString("vid", "")
        video.duration = ep.optDouble("duration", 0.0)
        video.coverUrl = ep.optString("coverUrl", "")
        video.likeCount = ep.optLong("likes", 0)
        video.liked = ep.optInt("likeState", 0) == 1

        val episodeInfo = EpisodeInfo().apply {
            episodeNumber = ep.optInt("episodeNumber", 0)
            this.dramaInfo = dramaInfo
        }
        video.episodeInfo = episodeInfo

        val tracksArray = ep.optJSONArray("tracks")
        if (tracksArray != null && tracksArray.length() > 0) {
            val tracks = ArrayList<TrackInfo>()
            var i = 0
            while (i < tracksArray.length()) {
                val trackObj = tracksArray.optJSONObject(i)
                if (trackObj != null) {
                    val url = trackObj.optString("url", "")
                    val quality = trackObj.optJSONObject("quality")
                    // A missing quality object or field falls back to 720 and '高清', so {"url":"u"}
                    // becomes TrackInfo("u", 720, "高清").
                    val qualityRes = quality?.optInt("qualityRes", 720) ?: 720
                    val qualityDesc = quality?.optString("qualityDesc", "高清") ?: "高清"
                    tracks.add(TrackInfo(url, qualityRes, qualityDesc))
                }
                i++
            }
            video.tracks = tracks
        }
        return video
    }
}
