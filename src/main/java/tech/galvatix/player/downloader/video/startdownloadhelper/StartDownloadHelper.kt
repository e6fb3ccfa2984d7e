/*
 * Turns the selected quality into a download. It narrows track selection to that height and packs
 * title, licence, quality, queue, thumbnail, caller data and DRM fields into JSON request data.
 * The request then goes with its queue index to the params' addDownload. A missing helper or a
 * metadata error reaches the listener as an unexpected error, and content with no periods as an
 * incorrect download type.
 */
package tech.galvatix.player.downloader.video.startdownloadhelper

import android.content.Context
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.upstream.DataSource
import com.google.gson.Gson
import tech.galvatix.player.downloader.video.model.DownloadData
import tech.galvatix.player.pub.model.Quality
import tech.galvatix.player.pub.provider.model.Content

/**
 * Starts the download of a content in the quality asked for: the download request carries
 * [DownloadData] as JSON and goes to [DownloadParams.addDownload].
 */
internal class StartDownloadHelper(
    context: Context,
    dataSourceFactory: DataSource.Factory,
    private val listener: StartDownloadListener,
    private val gson: Gson
) : BaseDownloadHelper(context, dataSourceFactory) {

    fun load(downloadParams: DownloadParams) {
        start(downloadParams)
    }

    override fun onQualitiesFetched(qualities: List<Quality>) {}

    override fun onQualitySelected(quality: Quality) {
        val content = downloadParams.videoDownloadableContent
        // Runs inside onPrepared, before the base class releases the helper; without a helper
        // nothing is added.
        val helper = getDownloadHelper() ?: return listener.onUnexpectedError(content)
        if (quality.type != Int.MAX_VALUE) {
            // Equal minimum and maximum heights keep only video tracks of that height at any
            // width; the Int.MAX_VALUE quality keeps the default selection.
            val parameters = DownloadHelper.getDefaultTrackSelectorParameters(context).buildUpon()
                .setMinVideoSize(0, quality.type)
                .setMaxVideoSize(Int.MAX_VALUE, quality.type)
                .build()
            for (period in 0 until helper.periodCount) helper.replaceTrackSelections(period, parameters)
        }
        val licenseInfo = downloadParams.licenseInfo
        val downloadData = DownloadData(
            name = (content as? Content)?.title,
            license = licenseInfo?.license,
            licenseFoulDate = licenseInfo?.licenseFoulDate,
            quality = quality.type,
            queue = downloadParams.queueInfo,
            thumbUrl = downloadParams.thumbUrl,
            data = downloadParams.data,
            drmLicenseUrl = content.drmLicenseUrl,
            encryptType = content.encryptType
        )
        // The content id becomes the download id, and these bytes are what VideoDownloadMapper
        // parses back.
        val request = helper.getDownloadRequest(content.id, gson.toJson(downloadData).toByteArray())
        downloadParams.addDownload(request, downloadParams.queueInfo.queueIndex)
    }

    override fun onZeroPeriodsFound() {
        listener.onIncorrectDownloadType(downloadParams.videoDownloadableContent)
    }

    override fun onMetaLoadError() {
        listener.onUnexpectedError(downloadParams.videoDownloadableContent)
    }
}
