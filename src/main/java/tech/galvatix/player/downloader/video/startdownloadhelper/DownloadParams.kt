/*
 * Gathers the inputs for starting or sizing a video download into one object, built through a
 * chained Builder. Builder setters store values, and build() copies them into read-only
 * properties. The listener, the add-download callback and the queue info are the exception: they
 * are lateinit and are assigned only when the Builder holds a non-null value for them.
 */
package tech.galvatix.player.downloader.video.startdownloadhelper

import com.google.android.exoplayer2.offline.DownloadRequest
import tech.galvatix.player.downloader.model.QueueInfo
import tech.galvatix.player.downloader.pub.UmaDownloadListener
import tech.galvatix.player.pub.provider.model.DownloadableDrmContent

internal class DownloadParams private constructor(builder: Builder) {
    val videoDownloadableContent = builder.videoDownloadableContent
    val licenseInfo = builder.licenseInfo
    val qualityType = builder.qualityType
    val thumbUrl = builder.thumbUrl
    val data = builder.data

    /**
     * Lateinit with no default, so if the Builder's value was null, init leaves this unassigned
     * and any later read throws UninitializedPropertyAccessException.
     */
    lateinit var listener: UmaDownloadListener
    lateinit var addDownload: (DownloadRequest, queueIndex: Int?) -> Unit
    lateinit var queueInfo: QueueInfo

    init {
        builder.listener?.let { listener = it }
        builder.addDownload?.let { addDownload = it }
        builder.queueInfo?.let { queueInfo = it }
    }

    class Builder {
        /**
         * Lateinit, so build() throws UninitializedPropertyAccessException if
         * setVideoDownloadableContent was never called, because the DownloadParams constructor
         * reads this eagerly.
         */
        lateinit var videoDownloadableContent: DownloadableDrmContent
        var listener: UmaDownloadListener? = null
        var licenseInfo: LicenseInfo? = null
        var addDownload: ((DownloadRequest, queueIndex: Int?) -> Unit)? = null
        var queueInfo: QueueInfo? = null
        var qualityType: Int? = null
        var thumbUrl: String? = null
        var data: ByteArray? = null

        fun setVideoDownloadableContent(content: DownloadableDrmContent): Builder = apply {
            this.videoDownloadableContent = content
        }

        fun setAddDownload(addDownload: (request: DownloadRequest, queueIndex: Int?) -> Unit): Builder = apply {
            this.addDownload = addDownload
        }

        fun setListener(listener: UmaDownloadListener): Builder = apply {
            this.listener = listener
        }

        fun setLicenseInfo(licenseInfo: LicenseInfo?): Builder = apply {
            this.licenseInfo = licenseInfo
        }

        fun setQueueInfo(queueInfo: QueueInfo): Builder = apply {
            this.queueInfo = queueInfo
        }

        fun setQualityType(qualityType: Int?): Builder = apply {
            this.qualityType = qualityType
        }

        fun setThumbUrl(thumbUrl: String?): Builder = apply {
            this.thumbUrl = thumbUrl
        }

        fun setData(data: ByteArray?): Builder = apply {
            this.data = data
        }

        /**
         * Each call creates a new DownloadParams from the Builder's current values, so one Builder
         * can produce several independent instances.
         */
        fun build() = DownloadParams(this)
    }
}
