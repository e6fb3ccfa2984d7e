package tech.galvatix.player.common.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import java.util.UUID

/**
 * Logging and device helpers of the SDK.
 */
object Utils {

    private const val TAG = "UmaPlayer"

    fun print(message: String) {
        Log.d(TAG, message)
    }

    fun printDebug(message: String, e: Exception) {
        Log.d(TAG, message, e)
    }

    fun printError(e: Throwable, message: String? = null) {
        Log.e(TAG, message ?: e.message, e)
    }

    fun isAndroidTV(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /**
     * Name-based UUID of [value], so the same value always gives the same id.
     */
    fun getUuidFromString(value: String): String? =
        if (value.isEmpty()) null else UUID.nameUUIDFromBytes(value.toByteArray()).toString()
}
