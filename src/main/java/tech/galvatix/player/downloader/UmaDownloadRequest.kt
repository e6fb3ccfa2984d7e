package tech.galvatix.player.downloader

import androidx.core.app.NotificationCompat

/**
 * What the caller asks of a download.
 *
 * @property notification notification of the download service; a default one when null
 * @property qualityType height of the video quality to download; the highest when null
 * @property queueId queue the download belongs to
 * @property thumbUrl thumbnail kept with the download
 * @property data caller data kept with the download and returned in its DownloadInfo
 */
class UmaDownloadRequest(
    val notification: NotificationCompat.Builder? = null,
    val qualityType: Int? = null,
    val queueId: String? = null,
    var thumbUrl: String? = null,
    val data: ByteArray? = null
)
