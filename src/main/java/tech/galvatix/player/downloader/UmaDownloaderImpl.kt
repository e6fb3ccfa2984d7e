package tech.galvatix.player.downloader

import android.content.Context
import javax.inject.Inject
import tech.galvatix.player.common.data.ConnectManager
import tech.galvatix.player.di.NetworkModule
import tech.galvatix.player.downloader.di.ConnectManagerModule
import tech.galvatix.player.downloader.di.DaggerDownloadComponent
import tech.galvatix.player.downloader.di.DownloadModule
import tech.galvatix.player.downloader.pub.UmaDownloadListener
import tech.galvatix.player.downloader.pub.model.DownloadInfo
import tech.galvatix.player.downloader.pub.model.DownloadableContent
import tech.galvatix.player.downloader.video.VideoDownloadTracker

/**
 * Downloads of UMA ([tech.galvatix.player.pub.provider.model.UmaInputContent]) and DRM
 * ([tech.galvatix.player.pub.provider.model.DrmContent]) content. Creating it sets up the download
 * component, so the player made afterwards plays downloaded content from the download cache.
 */
internal class UmaDownloaderImpl(context: Context) {

    @set:Inject
    lateinit var downloadFilePath: String

    @set:Inject
    lateinit var connectManager: ConnectManager

    @set:Inject
    lateinit var videoDownloadTracker: VideoDownloadTracker

    init {
        val appContext = context.applicationContext
        val component = DaggerDownloadComponent.builder()
            .downloadModule(DownloadModule(appContext))
            .networkModule(NetworkModule(appContext))
            .connectManagerModule(ConnectManagerModule(appContext))
            .build()
        DownloaderComponentHolder.downloadComponent = component
        component.inject(this)
        connectManager.registerReceivers()
    }

    /** Downloading without Wi-Fi or Ethernet; when false such downloads stop with reason 3. */
    var allowWan: Boolean
        get() = videoDownloadTracker.allowWan
        set(value) {
            videoDownloadTracker.allowWan = value
        }

    fun addListener(listener: UmaDownloadListener) = videoDownloadTracker.addListener(listener)

    fun removeListener(listener: UmaDownloadListener) = videoDownloadTracker.removeListener(listener)

    /** Starts, re-adds or refreshes the licence of the download of [content]; [queueIndex] > 0 queues it. */
    fun toggleDownload(content: DownloadableContent, request: UmaDownloadRequest, queueIndex: Int = 0) =
        videoDownloadTracker.toggleDownload(content, request, queueIndex)

    /** Stops a running download (stop reason 2); false if it is not downloading. */
    fun stop(id: String): Boolean = videoDownloadTracker.stop(id)

    fun resume(id: String) = videoDownloadTracker.resume(id)

    fun delete(id: String) = videoDownloadTracker.delete(id)

    fun getDownloadInfo(id: String): DownloadInfo? = videoDownloadTracker.getDownloadInfo(id)

    fun getAllDownloadsInfo(): List<DownloadInfo> = videoDownloadTracker.getAllDownloadsInfo()

    /** Sizes per quality reach the listeners' onDownloadSizeFetched; all qualities when [qualityType] is null. */
    fun requestByteSize(content: DownloadableContent, qualityType: Int? = null) =
        videoDownloadTracker.requestByteSize(content, qualityType)
}
