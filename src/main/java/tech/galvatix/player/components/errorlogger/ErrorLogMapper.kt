/*
 * Turns playback parameters and UmaErrorType values into ErrorLog reports and items. Each gets
 * System.currentTimeMillis as its time. Numeric type and component codes become their names.
 */
package tech.galvatix.player.components.errorlogger

import tech.galvatix.player.components.playbackparam.PlaybackParam
import tech.galvatix.player.pub.model.UmaErrorType

object ErrorLogMapper {
    /**
     * Returns [ErrorLog]
     */
    fun getErrorLog(playbackParam: PlaybackParam?, errorItems: List<ErrorLog.ErrorItemLog>): ErrorLog {
        // With a null playbackParam, the playback id, content id and live flag are all null.
        return ErrorLog(
                playbackParam?.playbackId,
                playbackParam?.contentId,
                playbackParam?.playbackLive,
                "android_sdk 2.9.1",
                System.currentTimeMillis(),
                errorItems)
    }

    /**
     * Returns a single log item for [error], numbered by [errorCount]
     */
    fun getErrorItemByUmaError(errorCount: Int, error: UmaErrorType): ErrorLog.ErrorItemLog {
        // sentryEventId starts as null, and the caller fills it in later. For example, type 0 and
        // component 4 give "HTTP" and "CHUNK".
        return ErrorLog.ErrorItemLog(
                null,
                errorCount,
                System.currentTimeMillis(),
                getErrorTypeName(error.type),
                getErrorComponentName(error.component),
                error.message,
                error.code)
    }

    /**
     * Any code outside 0..7 maps to null.
     */
    private fun getErrorComponentName(component: Int): String? {
        return when (component) {
            0 -> "OPTIONS"
            1 -> "TRACKINFO"
            2 -> "BALANCER"
            3 -> "PLAYLIST"
            4 -> "CHUNK"
            5 -> "CHUNK_TS"
            6 -> "PLAYER"
            7 -> "STREAMS"
            else -> null
        }
    }

    /**
     * Any code outside 0..5 maps to null.
     */
    private fun getErrorTypeName(type: Int): String? {
        return when (type) {
            0 -> "HTTP"
            1 -> "PARSING"
            2 -> "TIMEOUT"
            3 -> "EXCEPTION"
            4 -> "CONFIGURATION"
            5 -> "PREPARE"
            else -> null
        }
    }
}
