package tech.galvatix.player.downloader.domain

/**
 * Helper for the space of the download folder: the download graph hands it to
 * [tech.galvatix.player.downloader.video.VideoDownloadMapper], which takes it unread; it has no members.
 */
internal class CacheDirSpaceHelper
