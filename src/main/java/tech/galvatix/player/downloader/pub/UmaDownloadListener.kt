package tech.galvatix.player.downloader.pub

import tech.galvatix.player.downloader.pub.model.DownloadInfo
import tech.galvatix.player.downloader.pub.model.DownloadableContent
import tech.galvatix.player.downloader.pub.model.QualitySize

/**
 * Listener of the downloader.
 */
interface UmaDownloadListener {

    /** Sizes per quality of [content]; null when they could not be found. */
    fun onDownloadSizeFetched(content: DownloadableContent, qualitySizes: List<QualitySize>?)

    /** A download changed its state or progress. */
    fun onDownloadChange(downloadInfo: DownloadInfo) {}
}
