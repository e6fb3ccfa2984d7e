/*
 * Gets its download folder and notification builder from the component in
 * DownloaderComponentHolder during onCreate. onBind returns null, so the service can be started
 * but not bound.
 */
package tech.galvatix.player.downloader.other

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import java.io.File
import javax.inject.Inject
import tech.galvatix.player.downloader.DownloaderComponentHolder

/**
 * Service for downloads other than video; it only receives its folder and notification.
 */
internal class OtherDownloadService : Service() {

    @set:Inject
    lateinit var downloadDirectory: File

    @set:Inject
    lateinit var notificationBuilder: NotificationCompat.Builder

    override fun onCreate() {
        super.onCreate()
        // If no UmaDownloaderImpl has set the component yet, nothing is injected, and reading
        // either lateinit field then throws.
        DownloaderComponentHolder.downloadComponent?.inject(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
