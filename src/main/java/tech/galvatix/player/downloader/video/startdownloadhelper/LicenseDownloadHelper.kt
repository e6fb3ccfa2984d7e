/*
 * Fetches a Widevine offline license for DASH content and blocks the calling thread until the
 * network work on the IO dispatcher finishes. It loads the manifest and takes DRM init data from
 * the first period. It then downloads the license with OfflineLicenseHelper and reads the
 * license's remaining duration. Any exception is logged and becomes a null result.
 */
package tech.galvatix.player.downloader.video.startdownloadhelper

import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.source.dash.DashUtil
import com.google.android.exoplayer2.upstream.HttpDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import tech.galvatix.player.common.utils.Utils
import tech.galvatix.player.pub.provider.model.DownloadableDrmContent

internal class LicenseDownloadHelper(
    private val httpDataSourceFactory: HttpDataSource.Factory,
) {
    fun getLicense(drmContent: DownloadableDrmContent): LicenseInfo? = runBlocking {
        val licenceUrl = drmContent.drmLicenseUrl.orEmpty()
        val dataSource = httpDataSourceFactory.createDataSource()

        withContext(Dispatchers.IO) {
            var licenseDurationSec: Long? = null
            val licenseBytes = try {
                val manifest = DashUtil.loadManifest(dataSource, drmContent.uri)
                val drmInitData = DashUtil.loadFormatWithDrmInitData(dataSource, manifest.getPeriod(0))
                    ?.takeIf { it.drmInitData != null }
                val offlineLicenseHelper = OfflineLicenseHelper.newWidevineInstance(
                    licenceUrl,
                    httpDataSourceFactory,
                    DrmSessionEventListener.EventDispatcher()
                )
                try {
                    drmInitData?.let { initData ->
                        offlineLicenseHelper.downloadLicense(initData)?.also {
                            licenseDurationSec = offlineLicenseHelper.getLicenseDurationRemainingSec(it).first
                        }
                    }
                } finally {
                    // Runs even when downloadLicense throws, so the helper is released before the
                    // outer catch logs the error.
                    offlineLicenseHelper.release()
                }
            } catch (ex: Exception) {
                Utils.printError(ex)
                return@withContext null
            }
            // The expiry date is the current time plus the remaining license duration, in milliseconds
            licenseBytes?.let {
                // For example, 3600 seconds remaining gives now plus 3,600,000 ms, while a null
                // duration leaves the expiry null.
                LicenseInfo(String(it, Charsets.UTF_8), licenseDurationSec?.let { System.currentTimeMillis() + it * 1000 })
            }
        }
    }
}
