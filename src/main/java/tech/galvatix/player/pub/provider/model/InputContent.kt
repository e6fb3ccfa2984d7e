package tech.galvatix.player.pub.provider.model

/**
 * What a caller asks the player to load; a provider turns it into [Content].
 */
interface InputContent
