/*
 * Reports download sizes for a video's qualities to the UmaDownloadListener held in
 * DownloadParams. requestByteSize passes the params to the base helper's start, which then drives
 * the overridden callbacks. With no quality type, sizes of all fetched qualities come from
 * onQualitiesFetched. Otherwise only the selected quality's size comes from onQualitySelected.
 * Zero periods or a metadata error report null.
 */
package tech.galvatix.player.downloader.video.startdownloadhelper

import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource
import tech.galvatix.player.downloader.pub.UmaDownloadListener
import tech.galvatix.player.downloader.pub.model.DownloadableContent
import tech.galvatix.player.downloader.pub.model.QualitySize
import tech.galvatix.player.pub.model.Quality

internal class GetSizeHelper(context: Context, dataSourceFactory: DataSource.Factory) :
    BaseDownloadHelper(context, dataSourceFactory) {

    private val content: DownloadableContent
        get() = downloadParams.videoDownloadableContent
    private val shouldReturnAllQualities: Boolean
        get() = downloadParams.qualityType == null
    private val listener: UmaDownloadListener
        get() = downloadParams.listener

    fun requestByteSize(downloadParams: DownloadParams) {
        super.start(downloadParams)
    }

    override fun onQualitiesFetched(qualities: List<Quality>) {
        if (shouldReturnAllQualities) {
            // When no download helper is available here, this method makes no listener call at
            // all.
            getDownloadHelper()?.also { downloadHelper ->
                listener.onDownloadSizeFetched(
                    content,
                    qualities.map { QualitySize(it.type, getFileSize(downloadHelper, it)) }
                )
            }
        }
    }

    override fun onQualitySelected(quality: Quality) {
        if (!shouldReturnAllQualities) {
            val qualitySizes = mutableListOf<QualitySize>()
            getDownloadHelper()?.also { downloadHelper ->
                qualitySizes.add(QualitySize(quality.type, getFileSize(downloadHelper, quality)))
            }
            // Called even when no download helper exists, in which case the listener gets an empty
            // list rather than null.
            listener.onDownloadSizeFetched(content, qualitySizes)
        }
    }

    override fun onZeroPeriodsFound() {
        listener.onDownloadSizeFetched(content, null)
    }

    override fun onMetaLoadError() {
        listener.onDownloadSizeFetched(content, null)
    }
}
