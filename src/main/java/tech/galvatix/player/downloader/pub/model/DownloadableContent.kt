package tech.galvatix.player.downloader.pub.model

/**
 * Content that can be downloaded; [id] identifies its download.
 */
interface DownloadableContent {
    val id: String
}
