/*
 * Wraps a string flow so that only non-empty values reach the downstream collector, dropping empty
 * strings without stopping upstream collection and keeping the order of the rest.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DramaLoadFilterFlow(
    private val upstream: Flow<String>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(object : FlowCollector<String> {
            override suspend fun emit(value: String) {
                if (value.isNotEmpty()) {
                    collector.emit(value)
                }
            }
        })
    }
}
