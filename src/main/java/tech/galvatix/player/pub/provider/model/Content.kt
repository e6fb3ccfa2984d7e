package tech.galvatix.player.pub.provider.model

import android.net.Uri
import tech.galvatix.player.downloader.pub.model.DownloadableContent

/**
 * Playable content.
 *
 * @property uri media uri; a live stream may swap it for a new one
 * @property type ExoPlayer content type (C.CONTENT_TYPE_*), or null to infer it from [uri]
 */
open class Content(
    override val id: String,
    var uri: Uri,
    val type: Int? = null,
    val isLive: Boolean = false,
    var title: String? = null
) : DownloadableContent
