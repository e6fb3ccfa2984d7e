/*
 * Runs as a content provider so that its onCreate is called when the app process starts, and there
 * it fills in a missing device id. When either the local database or player preferences lacks an
 * id, it scans installed packages for other apps' providers whose authority contains
 * umacontentprovider. It queries each of them until one returns an id, then writes that id to both
 * stores. The provider's own query, insert, update, delete and getType return null or zero, so it
 * answers no requests itself.
 */
package tech.galvatix.player.contentprovider

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Handler

import tech.galvatix.player.common.data.PlayerPreferencesImpl
import tech.galvatix.player.common.domain.PlayerPreferences
import tech.galvatix.player.components.SentryHelper
import tech.galvatix.player.contentprovider.data.DbUmaRepository
import tech.galvatix.player.contentprovider.data.DbUmaRepositoryImpl
import tech.galvatix.player.contentprovider.data.UmaDb

@Suppress("SpellCheckingInspection")
class UmaContentProvider : ContentProvider() {
    /**
     * Always returns true. Sentry setup is posted one second later on the main looper so it runs
     * after onCreate returns; if context is not an Application, nothing is scheduled.
     * The device id is checked at once, for the application context.
     */
    override fun onCreate(): Boolean {
        val application = context as? Application
        val appContext = application?.applicationContext;

        // Runs synchronously on the calling thread, so the package scan and provider queries
        // happen before onCreate returns.
        context?.applicationContext?.let { checkDeviceId(it) }
        appContext?.let { context ->
            Handler(context.mainLooper).postDelayed({
                SentryHelper.init(context)
            }, 1000)
        }
        return true
    }

    private fun checkDeviceId(context: Context) {
        val dbRepository: DbUmaRepository = DbUmaRepositoryImpl.newInstance(context)
        val playerPreferences: PlayerPreferences = PlayerPreferencesImpl.newInstance(context)

        // A lookup happens if either store is missing the id; if no other provider returns one,
        // both stores are left as they were.
        if (dbRepository.deviceId == null || playerPreferences.deviceId == null) {
            val deviceId = getDeviceIdFromContentProviders(context)
            if (deviceId != null) {
                dbRepository.setDeviceId(deviceId)
                playerPreferences.deviceId = deviceId
            }
        }
    }

    private fun getDeviceIdFromContentProviders(context: Context): String? {
        val appContext = context.applicationContext
        val packageName = appContext.packageName
        val packageManager = context.packageManager

        // GET_PROVIDERS fills each PackageInfo's providers array, which the filter below reads.
        val installedPackages = packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)
        for (info in installedPackages) {
            var customProviders: Array<ProviderInfo>? = null
            info?.providers?.let { providers ->
                customProviders = providers.filterNot { it == null }.filter {
                    it.authority?.contains(
                        UMA_CONTENT_PROVIDER
                    ) ?: false
                }.toTypedArray()
            }
            customProviders?.let { providers ->
                providers.forEach { providerInfo ->
                    providerInfo.authority?.let { authority ->
                        if (!authority.contains(packageName)) {
                            val schemaUri = "content://${providerInfo.authority}"
                            val uri = Uri.parse(schemaUri)

                            val deviceId = getDeviceIdFromUri(context, uri)
                            if (deviceId != null) {
                                // The first non-null id ends the whole scan, so package order
                                // decides whose id is taken when several apps answer.
                                return deviceId
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    private fun getDeviceIdFromUri(context: Context, uri: Uri): String? {
        try {
            val client = context.contentResolver
            val projection: Array<String>? = null
            val selection: String? = null
            val selectionArgs: Array<String>? = null
            val sortOrder: String? = null
            // No projection, selection or ordering is passed, so whatever the other provider
            // returns is read as it is.
            val queryCursor = client?.query(
                uri,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
            // Only the first row's DEVICE_ID value is read; any exception from the query or the
            // cursor is caught and the method returns null.
            val indexColumn = queryCursor?.getColumnIndex(UmaDb.FIELD_DEVICE_ID)
            queryCursor?.moveToFirst()
            val deviceId =
                if (indexColumn != null) queryCursor?.getString(indexColumn) else null
            queryCursor?.close()
            return deviceId
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Substring matched against provider authorities while scanning installed packages.
     */
    private companion object { const val UMA_CONTENT_PROVIDER = "umacontentprovider" }
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int = 0
}
