package tech.galvatix.player.uma.model

/**
 * A stream of a live option; [url] replaces the content's uri.
 */
data class Stream(val url: String)
