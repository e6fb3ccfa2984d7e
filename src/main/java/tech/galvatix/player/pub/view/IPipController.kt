package tech.galvatix.player.pub.view

/**
 * Picture-in-picture controller.
 */
interface IPipController
