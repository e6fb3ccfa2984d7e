/*
 * Resolves a device id by trying sources in order: stored preferences, a hash of the DRM
 * device-unique id, the secure Android id, then a random UUID. The lazy sequence stops at the
 * first non-null source. The result has index 14 forced to 4 and is written back to preferences,
 * so later reads stop at the first source.
 */
package tech.galvatix.player.statistic.utils

import android.content.Context
import android.media.MediaDrm
import android.provider.Settings
import com.google.android.exoplayer2.C
import java.util.UUID
import tech.galvatix.player.common.domain.PlayerPreferences
import tech.galvatix.player.common.utils.Utils

/**
 * Factory for fetch or generate device id.
 *
 * Try to fetch device id from variety of sources. If there is no device id generated new random value.
 * Device id will be saved in player preferences.
 */
internal class DeviceIdFactory(
    private val context: Context,
    private val playerPreferences: PlayerPreferences
) {
    /**
     * Runs the whole resolution and writes preferences on every read; nothing is cached in memory.
     */
    val deviceId: String
        get() = fetchDeviceIdFromPreference()

    private fun fetchDeviceIdFromPreference(): String {
        // The random fallback never returns null, so first() always finds an element.
        val deviceId: String = getDeviceIdFuns()
            .mapNotNull { getId -> getId()?.let { uuidVersion4Like(it) } }
            .first()
            .also { saveIdToPreference(it) }
        return deviceId
    }

    /**
     * Replaces the character at index 14 with "4" so the id looks like a UUID version 4:
     * _______-____-4___-_______________
     */
    private fun uuidVersion4Like(uuid: String): String {
        // Needs at least 15 characters; "123e4567-e89b-12d3-a456-426614174000" has '1' at index 14
        // and becomes "123e4567-e89b-42d3-a456-426614174000".
        return StringBuilder()
            .append(uuid.substring(0, 14))
            .append("4")
            .append(uuid.substring(15))
            .toString()
    }

    private fun saveIdToPreference(deviceId: String) {
        playerPreferences.deviceId = deviceId
    }

    private fun getDeviceIdFuns(): Sequence<() -> String?> {
        return sequenceOf(
            this::fetchDeviceIdFromPrefs,
            this::fetchDeviceIdFromMediaDrm,
            this::fetchDeviceIdFromSettings,
            this::generateDeviceId
        )
    }

    private fun fetchDeviceIdFromPrefs(): String? {
        return playerPreferences.deviceId
    }

    private fun fetchDeviceIdFromMediaDrm(): String? {
        // A construction failure is logged and leaves mediaDrm null, so the property read is
        // skipped and this source yields null.
        val mediaDrm = try {
            MediaDrm(C.WIDEVINE_UUID)
        } catch (e: Exception) {
            Utils.printError(e)
            null
        }
        var id: ByteArray? = null
        try {
            id = mediaDrm?.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)
        } catch (e: Exception) {
            Utils.printError(e)
        } finally {
            // Runs even when the property read threw.
            mediaDrm?.release()
        }

        val uuid = when (id) {
            null -> null
            else -> try {
                // The same device bytes always map to the same name-based UUID string.
                UUID.nameUUIDFromBytes(id).toString()
            } catch (e: Exception) {
                Utils.printError(e)
                null
            }
        }
        return uuid
    }

    private fun fetchDeviceIdFromSettings(): String? {
        return try {
            // A null setting yields null without conversion, and exceptions are logged and become
            // null, so resolution moves on.
            Settings.Secure.getString(context.contentResolver, "android_id")?.let { androidId ->
                Utils.getUuidFromString(androidId)
            }
        } catch (e: Exception) {
            Utils.printError(e)
            null
        }
    }

    private fun generateDeviceId(): String {
        return UUID.randomUUID().toString()
    }

    companion object {
        private const val STATISTICS_SHARED_PREF = "STATISTICS_SHARED_PREF"
        private const val DEVICE_ID = "DEVICE_ID"
    }
}
