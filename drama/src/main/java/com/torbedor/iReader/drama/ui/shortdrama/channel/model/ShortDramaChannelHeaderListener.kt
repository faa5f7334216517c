/*
 * Callbacks for the channel header's four states: empty, loading, error, loaded.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.model

interface ShortDramaChannelHeaderListener {
    fun onHeadEmpty()

    fun onHeadLoading()

    fun onHeadError(message: String)

    fun onHeadSuccess(data: ShortDramaChannelInfo)
}
