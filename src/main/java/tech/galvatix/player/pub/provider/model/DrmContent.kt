package tech.galvatix.player.pub.provider.model

import android.net.Uri

/**
 * Content that may be DRM protected. Only clear or Widevine content can be downloaded, since
 * offline licences are Widevine ones.
 */
class DrmContent(
    id: String,
    uri: Uri,
    type: Int? = null,
    isLive: Boolean = false,
    title: String? = null,
    override val drmLicenseUrl: String? = null,
    override val encryptType: String? = null,
    override val requestHeaders: Map<String, String>? = null
) : Content(id, uri, type, isLive, title), DownloadableDrmContent {

    override val isContentSupported: Boolean
        get() = !isLive && (encryptType.isNullOrEmpty() || encryptType == "widevine")
}
