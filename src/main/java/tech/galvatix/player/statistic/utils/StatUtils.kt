/*
 * Reads the platform and referer strings from the application manifest meta-data on first request
 * and caches them in the singleton for the life of the process. It also converts a chunk-time pair
 * into whole seconds.
 */
package tech.galvatix.player.statistic.utils

import android.content.Context
import android.content.pm.PackageManager
import tech.galvatix.player.common.utils.Utils

internal object StatUtils {

    private const val PLATFORM = "tech.galvatix.player.platform"
    private const val REFERER = "tech.galvatix.player.referer"

    private var cachedPlatform: String? = null
    private var referer: String? = null
    private var cachedDeviceId: String? = null

    /**
     * A null pair gives null; (5000, 7500) gives (5000 + 2500) / 1000 = 7, truncated by integer
     * division.
     */
    fun getFts(lastChunkTimeToCurrentTime: Pair<Long, Long>?): Long? = lastChunkTimeToCurrentTime?.let {
        val (lastChunkTime, currentTime) = it
        (lastChunkTime + (currentTime - lastChunkTime)) / 1000L
    }

    fun getPlatform(
        context: Context
    ): String? {
        // A missing key leaves the cache null, so the manifest lookup repeats on the next call.
        if (cachedPlatform == null) {
            cachedPlatform = getMetaData(context, PLATFORM)
        }
        return cachedPlatform
    }

    fun getReferer(
        context: Context
    ): String? {
        if (referer == null) {
            referer = getMetaData(context, REFERER)
        }
        return referer
    }

    private fun getMetaData(context: Context, name: String): String? {
        return try {
            val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            // metaData is null when the manifest declares none, which lands in the
            // NullPointerException branch and yields null.
            ai.metaData.getString(name)
        } catch (e: PackageManager.NameNotFoundException) {
            Utils.printError(e)
            null
        } catch (e: NullPointerException) {
            Utils.printError(e)
            null
        }
    }
}
