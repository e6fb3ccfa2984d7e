package tech.galvatix.player.downloader.video

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import tech.galvatix.player.downloader.pub.model.DownloadInfo
import tech.galvatix.player.downloader.pub.model.DownloadableContent
import tech.galvatix.player.downloader.video.service.VideoDownloadService

/** Adds or re-adds [request]; a non-null [stopReason] keeps it stopped. */
internal fun addDownload(context: Context, request: DownloadRequest, stopReason: Int? = null) =
    DownloadService.sendAddDownload(
        context, VideoDownloadService::class.java, request, stopReason ?: Download.STOP_REASON_NONE, false
    )

internal fun stopDownload(context: Context, id: String, stopReason: Int) =
    DownloadService.sendSetStopReason(context, VideoDownloadService::class.java, id, stopReason, false)

internal fun deleteDownload(context: Context, id: String) =
    DownloadService.sendRemoveDownload(context, VideoDownloadService::class.java, id, false)

internal fun deleteDownloads(context: Context) =
    DownloadService.sendRemoveAllDownloads(context, VideoDownloadService::class.java, false)

/** Info of a content that has no download, e.g. one that failed before it was added. */
internal fun getDownloadInfo(
    content: DownloadableContent,
    state: Int,
    failureReason: Int = Download.FAILURE_REASON_NONE
) =
    DownloadInfo(content.id, state, failureReason = failureReason)

/** Only UMA and DRM content can be downloaded: failure 8, incorrect download type. */
internal fun getDownloadInfoForOnlyDrmAndUmaError(content: DownloadableContent) =
    getDownloadInfo(content, Download.STATE_FAILED, 8)

internal fun isEquals(a: Uri, b: Uri): Boolean = a.toString() == b.toString()
