package tech.galvatix.player.downloader.video.model

import tech.galvatix.player.downloader.model.QueueInfo

/**
 * Kept as JSON in the data of a download request.
 *
 * @property license offline licence, null for clear content
 * @property licenseFoulDate epoch milliseconds when the licence expires
 * @property quality quality type the download was made in
 * @property data the caller data of UmaDownloadRequest
 */
internal data class DownloadData(
    val name: String? = null,
    val license: String? = null,
    val licenseFoulDate: Long? = null,
    val quality: Int? = null,
    val queue: QueueInfo? = null,
    val thumbUrl: String? = null,
    val data: ByteArray? = null,
    val drmLicenseUrl: String? = null,
    val encryptType: String? = null
)
