package tech.galvatix.player.contentprovider.data

import android.database.Cursor

/**
 * Device id stored in the SDK's database.
 */
interface DbUmaRepository {

    /** The stored id, or null when none is stored. */
    val deviceId: String?

    fun setDeviceId(deviceId: String)

    /** The device table; the caller closes it. */
    val cursor: Cursor
}
