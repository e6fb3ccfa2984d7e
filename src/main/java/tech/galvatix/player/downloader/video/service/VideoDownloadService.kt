/*
 * Runs the component's DownloadManager inside ExoPlayer's foreground download service. Its members
 * are injected from the download component in onCreate, and getDownloadManager hands the injected
 * manager to the base class; no scheduler is supplied. The foreground notification shows the first
 * download's progress, drawn on the builder set through setUserNotification or on a default
 * builder with the system download icon.
 */
package tech.galvatix.player.downloader.video.service

import android.app.Notification
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.gson.Gson
import javax.inject.Inject
import tech.galvatix.player.R
import tech.galvatix.player.downloader.DownloaderComponentHolder
import tech.galvatix.player.downloader.video.VideoDownloadMapper
import tech.galvatix.player.downloader.video.VideoDownloadTracker

/**
 * ExoPlayer download service running the downloads of the download component's [DownloadManager].
 */
internal class VideoDownloadService : DownloadService(
    NOTIFICATION_ID,
    DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
    CHANNEL_ID,
    R.string.uma_download_channel,
    0
) {

    @set:Inject
    lateinit var gson: Gson

    @set:Inject
    lateinit var selfDownloadManager: DownloadManager

    @set:Inject
    lateinit var downloadTracker: VideoDownloadTracker

    @set:Inject
    lateinit var videoDownloadMapper: VideoDownloadMapper

    override fun onCreate() {
        // Injected before super.onCreate, which asks for the download manager.
        DownloaderComponentHolder.downloadComponent?.inject(this)
        super.onCreate()
    }

    /**
     * Needs DownloaderComponentHolder.downloadComponent set before the service is created;
     * otherwise the lateinit manager stays unset and this read throws.
     */
    override fun getDownloadManager(): DownloadManager = selfDownloadManager

    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification {
        // An empty list, or a negative percentage for unknown progress, shows 0; 42.7 percent
        // shows 42.
        val percent = downloads.firstOrNull()?.percentDownloaded?.toInt()?.coerceAtLeast(0) ?: 0
        val builder = userNotification
            ?: NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(android.R.drawable.stat_sys_download)
        return builder.setProgress(100, percent, false)
            .build()
    }

    companion object {
        const val CHANNEL_ID = "uma_download"
        private const val NOTIFICATION_ID = 1001
        /**
         * Kept in the companion, so one builder serves every service instance in the process, and
         * setProgress changes that same builder each time.
         */
        private var userNotification: NotificationCompat.Builder? = null

        /** Notification shown while downloading; the default one when null. */
        fun setUserNotification(notification: NotificationCompat.Builder?) {
            userNotification = notification
        }
    }
}
