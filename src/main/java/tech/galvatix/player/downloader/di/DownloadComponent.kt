/*
 * Joins the download modules into one singleton-scoped graph. Its members-injection methods fill
 * the @Inject setters of the downloader, both services, the media source helper and the UMA
 * provider. UmaDownloaderImpl builds the graph and stores it in DownloaderComponentHolder.
 * OtherDownloadService injects from that holder only when it is set.
 */
package tech.galvatix.player.downloader.di

import dagger.Component

import javax.inject.Singleton

import tech.galvatix.player.common.domain.content.MediaSourceHelperImpl
import tech.galvatix.player.di.GsonModule
import tech.galvatix.player.di.NetworkModule
import tech.galvatix.player.di.VisitorModule
import tech.galvatix.player.downloader.UmaDownloaderImpl
import tech.galvatix.player.downloader.other.OtherDownloadService
import tech.galvatix.player.downloader.video.service.VideoDownloadService
import tech.galvatix.player.uma.UmaProvider

/**
 * Component of the downloader.
 */
@Singleton
@Component(
    modules = [
        DownloadModule::class,
        NetworkModule::class,
        GsonModule::class,
        VisitorModule::class,
        ConnectManagerModule::class,
    ]
)
internal interface DownloadComponent {

    fun inject(umaDownloaderImpl: UmaDownloaderImpl)

    fun inject(otherDownloadService: OtherDownloadService)

    fun inject(mediaSourceHelperImpl: MediaSourceHelperImpl)

    fun inject(videoDownloadService: VideoDownloadService)

    fun inject(umaProvider: UmaProvider)
}
