package tech.galvatix.player.pub.model

import tech.galvatix.player.uma.domain.model.error.UserError

/**
 * Error of a player part.
 *
 * @property component 0 OPTIONS, 1 TRACKINFO, 2 BALANCER, 3 PLAYLIST, 4 CHUNK, 5 CHUNK_TS, 6 PLAYER, 7 STREAMS
 * @property type 0 HTTP, 1 PARSING, 2 TIMEOUT, 3 EXCEPTION, 4 CONFIGURATION, 5 PREPARE
 */
data class UmaErrorType(
    val component: Int,
    val type: Int,
    val message: String? = null,
    val code: Int? = null,
    val isCritical: Boolean = false
) {
    fun toUserError(): UserError = UserError(UserError.LOAD_ERROR, message)
}
