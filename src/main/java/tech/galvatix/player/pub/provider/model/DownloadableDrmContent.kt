package tech.galvatix.player.pub.provider.model

import android.net.Uri
import tech.galvatix.player.downloader.pub.model.DownloadableContent

/**
 * Content that can be downloaded with its DRM licence.
 */
interface DownloadableDrmContent : DownloadableContent {
    val uri: Uri
    val isContentSupported: Boolean
    val drmLicenseUrl: String?
    val encryptType: String?
    val requestHeaders: Map<String, String>?
}
