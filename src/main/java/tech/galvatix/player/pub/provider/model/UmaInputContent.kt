package tech.galvatix.player.pub.provider.model

import tech.galvatix.player.downloader.pub.model.DownloadableContent
import tech.galvatix.player.pub.config.ProviderConfig

/**
 * UMA content by its option id.
 */
class UmaInputContent(
    override val id: String,
    val providerConfig: ProviderConfig? = null
) : InputContent, DownloadableContent
