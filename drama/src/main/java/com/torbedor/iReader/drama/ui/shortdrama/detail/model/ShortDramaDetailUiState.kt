/*
 * A detail page load ends either in Success, which holds the detail data, or in Error, which holds
 * a message.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail.model

/**
 * 详情页加载结果
 */
sealed class ShortDramaDetailUiState {
    data class Success(val data: ShortDramaDetailInfo) : ShortDramaDetailUiState()
    data class Error(val msg: String) : ShortDramaDetailUiState()
}
