/*
 * Lets the starter of a download hear why it failed, with each call carrying the content
 * concerned.
 */
package tech.galvatix.player.downloader.video.startdownloadhelper

import tech.galvatix.player.pub.provider.model.DownloadableDrmContent

/**
 * Failures of starting a download.
 */
internal interface StartDownloadListener {
    fun onLicenseLoadError(downloadableDrmContent: DownloadableDrmContent)
    fun onIncorrectDownloadType(downloadableContent: DownloadableDrmContent)
    fun onUnexpectedError(downloadableContent: DownloadableDrmContent)
}
