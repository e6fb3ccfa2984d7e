/*
 * Builds the public DownloadInfo for an ExoPlayer download. The id, state, stop reason and failure
 * reason are copied from the download, while the licence expiry and the caller's bytes are read
 * back from the JSON that StartDownloadHelper stored as request data. Progress defaults to the
 * download's own values unless the caller passes others.
 */
package tech.galvatix.player.downloader.video

import com.google.android.exoplayer2.offline.Download
import com.google.gson.Gson
import java.io.File
import tech.galvatix.player.downloader.domain.CacheDirSpaceHelper
import tech.galvatix.player.downloader.pub.model.DownloadInfo
import tech.galvatix.player.downloader.video.model.DownloadData

/**
 * Turns a [Download] into a [DownloadInfo]; licence date and caller data come from its DownloadData.
 */
@Suppress("UNUSED_PARAMETER")
internal class VideoDownloadMapper(
    cacheDirSpaceHelper: CacheDirSpaceHelper,
    downloadFolder: File,
    private val gson: Gson
) {

    fun getDownloadInfo(
        download: Download,
        connectType: Int? = null,
        percentDownloaded: Float = download.percentDownloaded,
        bytesDownloaded: Long = download.bytesDownloaded
    ): DownloadInfo {
        // Data that doesn't parse as DownloadData gives null here, so the licence date and caller
        // data become null instead of the call throwing.
        val downloadData = runCatching {
            gson.fromJson(String(download.request.data), DownloadData::class.java)
        }.getOrNull()
        return DownloadInfo(
            download.request.id,
            download.state,
            download.stopReason,
            download.failureReason,
            percentDownloaded,
            bytesDownloaded,
            downloadData?.licenseFoulDate,
            connectType,
            downloadData?.data
        )
    }
}
