package tech.galvatix.player.pub.component

/**
 * Component controller of the primary player; it has no injected members.
 */
class PrimaryComponentController
