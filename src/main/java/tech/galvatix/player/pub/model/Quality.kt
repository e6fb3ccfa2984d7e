package tech.galvatix.player.pub.model

/**
 * Video quality; [type] is its height in pixels.
 */
class Quality(val type: Int)
