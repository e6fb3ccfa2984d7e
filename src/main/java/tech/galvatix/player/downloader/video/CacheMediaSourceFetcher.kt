package tech.galvatix.player.downloader.video

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.gson.Gson
import tech.galvatix.player.downloader.video.model.DownloadData
import tech.galvatix.player.pub.provider.model.DownloadableDrmContent
import tech.galvatix.player.pub.provider.model.DrmContent

/**
 * What the player needs to play a downloaded content from the download cache.
 *
 * @property cacheDataSourceFactory reads the download cache, the network only for what it lacks
 */
internal class CacheMediaSourceFetcher(
    private val gson: Gson,
    val videoDownloadTracker: VideoDownloadTracker,
    val cacheDataSourceFactory: DataSource.Factory
) {

    fun getDownloadData(data: ByteArray): DownloadData? =
        runCatching { gson.fromJson(String(data), DownloadData::class.java) }.getOrNull()

    /** The DRM content of a download with a licence; null for clear content. */
    fun toDownloadableContent(downloadData: DownloadData, id: String, uri: Uri): DownloadableDrmContent? =
        downloadData.license?.let {
            DrmContent(id, uri, drmLicenseUrl = downloadData.drmLicenseUrl, encryptType = downloadData.encryptType)
        }
}
