/*
 * Reads and writes the device id through UmaDb's device table; instances come only from
 * newInstance because the constructor is private.
 */
package tech.galvatix.player.contentprovider.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import tech.galvatix.player.contentprovider.data.UmaDb.Companion.FIELD_DEVICE_ID
import tech.galvatix.player.contentprovider.data.UmaDb.Companion.TABLE_DEVICE

class DbUmaRepositoryImpl private constructor(context: Context) : DbUmaRepository {

    private val db: UmaDb = UmaDb(context)

    override val deviceId: String?
        get() {
            val cursor = db.read(TABLE_DEVICE, null)
            var id: String? = null
            // Only the first row is used; an empty table gives null.
            if (cursor.moveToFirst()) {
                id = getDeviceId(cursor)
            }
            cursor.close()
            return id
        }

    override fun setDeviceId(deviceId: String) {
        // Locks on this instance's db, so calls are serialized only within one repository object.
        // An id already present breaks the primary key, and insert returns -1 without throwing; a
        // different id adds another row.
        synchronized(db) {
            val values = ContentValues()
            values.put(FIELD_DEVICE_ID, deviceId)
            db.insert(TABLE_DEVICE, values)
        }
    }

    override val cursor: Cursor
        get() = db.read(TABLE_DEVICE, null)

    private fun getDeviceId(cursor: Cursor): String? =
        cursor.getString(cursor.getColumnIndex(FIELD_DEVICE_ID))

    companion object {
        fun newInstance(context: Context): DbUmaRepository {
            return DbUmaRepositoryImpl(context)
        }
    }
}
