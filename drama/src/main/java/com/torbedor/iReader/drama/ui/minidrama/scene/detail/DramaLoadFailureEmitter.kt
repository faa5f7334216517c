/*
 * Lets a loading flow's collector report a caught Throwable downstream as one Result.failure value
 * instead of rethrowing it.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import kotlinx.coroutines.flow.FlowCollector

/**
 * 加载剧集流程发生异常时，向下游发射一次失败结果。
 */
internal suspend fun FlowCollector<Result<List<Item>>>.emitLoadFailure(e: Throwable) {
    emit(Result.failure(e))
}
