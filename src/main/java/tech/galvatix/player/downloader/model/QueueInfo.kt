package tech.galvatix.player.downloader.model

/**
 * Place of a download in the caller's queue; only index 0 may start at once.
 */
internal data class QueueInfo(val queueId: String?, val queueIndex: Int)
