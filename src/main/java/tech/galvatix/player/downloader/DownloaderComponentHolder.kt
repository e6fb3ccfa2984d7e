package tech.galvatix.player.downloader

import tech.galvatix.player.downloader.di.DownloadComponent

/**
 * Holds the download component that [UmaDownloaderImpl] builds; the player and the download
 * service are injected from it when it exists.
 */
object DownloaderComponentHolder {
    internal var downloadComponent: DownloadComponent? = null
}
