package tech.galvatix.player.uma.model.visitor

/**
 * Gets the profile that the content API reports.
 */
interface UmaPlayerProfileVisitor {
    fun onProfileChanged(profile: String)
}
