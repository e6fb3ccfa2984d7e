/*
 * Persists player settings in a private SharedPreferences file. Each property reads with a default
 * (false, or null for deviceId) and writes through apply, so the in-memory value changes at once
 * and the disk write happens in the background.
 */
package tech.galvatix.player.common.data

import android.content.Context
import tech.galvatix.player.common.domain.PlayerPreferences

/**
 * Only newInstance can construct it, and it returns the PlayerPreferences interface.
 */
internal class PlayerPreferencesImpl private constructor(context: Context) : PlayerPreferences {

    companion object {
        private const val IS_CAPTION_BACKGROUND_ENABLED = "IS_CAPTION_BACKGROUND_ENABLED"
        private const val DEVICE_ID = "DEVICE_ID"
        private const val HAS_BIG_FULLSCREEN_DELAY = "HAS_BIG_FULLSCREEN_DELAY"
        private const val NAME = "UMA_PLAYER_PREFERENCES"

        fun newInstance(context: Context): PlayerPreferences {
            return PlayerPreferencesImpl(context)
        }
    }

    private val preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    override var isCaptionBackgroundEnable: Boolean
        get() = preferences.getBoolean(IS_CAPTION_BACKGROUND_ENABLED, false)
        set(value) {
            preferences.edit().putBoolean(IS_CAPTION_BACKGROUND_ENABLED, value).apply()
        }

    override var deviceId: String?
        get() = preferences.getString(DEVICE_ID, null)
        set(value) {
            // Setting null removes the key, so later reads return null again.
            preferences.edit().putString(DEVICE_ID, value).apply()
        }

    override var hasBigFullscreenDelay: Boolean
        get() = preferences.getBoolean(HAS_BIG_FULLSCREEN_DELAY, false)
        set(value) {
            preferences.edit().putBoolean(HAS_BIG_FULLSCREEN_DELAY, value).apply()
        }
}
