package tech.galvatix.player.downloader.pub.model

/**
 * Size in bytes of a content in one quality; [qualityType] is Int.MAX_VALUE when no quality applies.
 */
data class QualitySize(val qualityType: Int, val size: Long)
