package tech.galvatix.player.uma.domain.model.track

/**
 * Additional track info of a content.
 */
data class TrackInfo(val title: String?)
