/*
 * Prepares a DownloadHelper and reports qualities in two steps. start builds a media item with a
 * MIME type taken from the content type, creates the helper and prepares it with this object as
 * callback; ExoPlayer then calls onPrepared or onPrepareError. onPrepared passes the quality list
 * and then the chosen quality to the subclass and releases the helper right after, so a subclass
 * must use getDownloadHelper inside those callbacks. getFileSize is a separate estimate from a
 * prepared helper's formats and manifest.
 */
package tech.galvatix.player.downloader.video.startdownloadhelper

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import java.io.IOException
import kotlin.math.abs
import tech.galvatix.player.common.utils.Utils
import tech.galvatix.player.pub.model.Quality
import tech.galvatix.player.pub.provider.model.Content

/**
 * Prepares ExoPlayer's [DownloadHelper] for the content of [downloadParams] and reports its
 * qualities (video heights; one quality Int.MAX_VALUE when there is no video) and the one asked
 * for (the nearest, or the highest when none is asked).
 */
internal abstract class BaseDownloadHelper(
    protected val context: Context,
    private val dataSourceFactory: DataSource.Factory
) : DownloadHelper.Callback {

    protected lateinit var downloadParams: DownloadParams
    /**
     * Non-null from start until a prepare callback releases it.
     */
    private var downloadHelper: DownloadHelper? = null

    abstract fun onQualitiesFetched(qualities: List<Quality>)
    abstract fun onQualitySelected(quality: Quality)
    abstract fun onZeroPeriodsFound()
    abstract fun onMetaLoadError()

    open fun start(downloadParams: DownloadParams) {
        this.downloadParams = downloadParams
        val content = downloadParams.videoDownloadableContent
        // Other or missing types leave the MIME type null, so ExoPlayer infers the format from the
        // uri.
        val mimeType = when ((content as? Content)?.type) {
            C.CONTENT_TYPE_HLS -> MimeTypes.APPLICATION_M3U8
            C.CONTENT_TYPE_DASH -> MimeTypes.APPLICATION_MPD
            C.CONTENT_TYPE_SS -> MimeTypes.APPLICATION_SS
            else -> null
        }
        val mediaItem = MediaItem.Builder().setUri(content.uri).setMimeType(mimeType).build()
        downloadHelper = DownloadHelper
            .forMediaItem(context, mediaItem, DefaultRenderersFactory(context), dataSourceFactory)
            .also { it.prepare(this) }
    }

    fun getDownloadHelper(): DownloadHelper? = downloadHelper

    /** Bitrate of [quality] × duration, in bytes; 0 when either is unknown. */
    fun getFileSize(downloadHelper: DownloadHelper, quality: Quality): Long {
        // Highest bitrate among formats of the asked height, where Int.MAX_VALUE matches any
        // format; no match gives Format.NO_VALUE and so a size of 0.
        val bitrate = downloadHelper.formats()
            .filter { quality.type == Int.MAX_VALUE || it.height == quality.type }
            .maxOfOrNull { it.bitrate } ?: Format.NO_VALUE
        val durationUs = when (val manifest = downloadHelper.manifest) {
            is HlsManifest -> manifest.mediaPlaylist.durationUs
            is DashManifest -> Util.msToUs(manifest.durationMs)
            is SsManifest -> manifest.durationUs
            else -> C.TIME_UNSET
        }
        // Bits per second times microseconds, divided by 8,000,000, gives bytes: 2,000,000 bit/s
        // for 60,000,000 µs gives 15,000,000 bytes.
        return if (bitrate <= 0 || durationUs == C.TIME_UNSET) 0 else bitrate.toLong() * durationUs / 8_000_000
    }

    override fun onPrepared(helper: DownloadHelper) {
        if (helper.periodCount == 0) {
            onZeroPeriodsFound()
        } else {
            // Heights of 0 or below, as in audio tracks, are dropped; heights 720, 360, 720, -1
            // become qualities 360 and 720.
            val qualities = helper.formats().map { it.height }.filter { it > 0 }.distinct().sorted()
                .map { Quality(it) }.ifEmpty { listOf(Quality(Int.MAX_VALUE)) }
            onQualitiesFetched(qualities)
            val asked = downloadParams.qualityType
            // The nearest height wins, and a tie keeps the lower one because minBy returns the
            // first minimum: asking for 900 from 360, 720 and 1080 gives distances 540, 180 and
            // 180, so 720. Long arithmetic keeps Int.MAX_VALUE from overflowing.
            val quality = if (asked == null) qualities.last() else qualities.minBy { abs(it.type.toLong() - asked) }
            onQualitySelected(quality)
        }
        // Runs after the subclass callbacks have returned; the helper can't be used afterwards.
        release(helper)
    }

    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        Utils.printError(e, "Download meta load error")
        onMetaLoadError()
        release(helper)
    }

    private fun release(helper: DownloadHelper) {
        helper.release()
        downloadHelper = null
    }

    private fun DownloadHelper.formats(): List<Format> {
        // Only period 0 is read, so formats of later periods are not offered.
        val groups = getTrackGroups(0)
        return (0 until groups.length).flatMap { g -> (0 until groups[g].length).map { groups[g].getFormat(it) } }
    }
}
