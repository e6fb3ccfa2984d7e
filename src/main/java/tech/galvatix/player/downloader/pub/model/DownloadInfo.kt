package tech.galvatix.player.downloader.pub.model

/**
 * State of a download.
 *
 * @property state Download.STATE_*
 * @property stopReason 0 none, 1 queued, 2 stopped by the caller, 3 no Wi-Fi or Ethernet
 * @property failureReason 0 none, 1 unexpected error, 6 licence load error, 7 content not
 * supported, 8 incorrect download type
 * @property licenseFoulDate epoch milliseconds when the licence expires, null if unknown
 * @property connectType ConnectManager type (0 none, 1 Wi-Fi, 2 cellular, 3 VPN), null if unknown
 * @property data the caller data of UmaDownloadRequest
 */
data class DownloadInfo(
    val id: String,
    val state: Int,
    val stopReason: Int = 0,
    val failureReason: Int = 0,
    val percentDownloaded: Float = 0f,
    val byteDownloaded: Long? = null,
    val licenseFoulDate: Long? = null,
    val connectType: Int? = null,
    val data: ByteArray? = null
)
