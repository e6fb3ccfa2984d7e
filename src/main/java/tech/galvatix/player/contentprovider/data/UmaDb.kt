/*
 * SQLite helper for the UmaPlayer.db file, which holds one table with a single text primary-key
 * column for the device id. read and insert fetch the readable or writable database on each call
 * and hand straight off to its query or insert method.
 */
package tech.galvatix.player.contentprovider.data

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class UmaDb(context: Context) : SQLiteOpenHelper(
    context,
    DATABASE_NAME,
    null,
    DATABASE_VERSION
) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE_DEVICE)
    }

    /**
     * Any version change drops the device table and recreates it empty, so stored ids are lost on
     * upgrade.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL(DROP_TABLE_DEVICE)
        onCreate(db)
    }

    fun read(table: String, columns: Array<String>? = null): Cursor {
        return this.readableDatabase.query(table, columns, null, null, null, null, null)
    }

    fun insert(table: String, values: ContentValues): Long {
        return this.writableDatabase.insert(table, null, values)
    }

    companion object {
        private const val DATABASE_NAME = "UmaPlayer.db"
        private const val DATABASE_VERSION = 1

        const val FIELD_DEVICE_ID = "DEVICE_ID"
        const val TABLE_DEVICE = "TABLE_DEVICE"

        private const val CREATE_TABLE_DEVICE = "create table $TABLE_DEVICE($FIELD_DEVICE_ID text primary key);"
        private const val DROP_TABLE_DEVICE = "drop table if exists $TABLE_DEVICE;"
    }
}
