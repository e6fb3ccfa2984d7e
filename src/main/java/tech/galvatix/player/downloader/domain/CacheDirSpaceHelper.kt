package tech.galvatix.player.downloader.domain

/**
 * Helper for the space of the download folder; nothing reads it yet.
 */
internal class CacheDirSpaceHelper
