/*
 * Holds an offline license as text plus an optional expiry time in epoch milliseconds.
 */
package tech.galvatix.player.downloader.video.startdownloadhelper

internal class LicenseInfo(
    val license: String,
    val licenseFoulDate: Long?,
)
