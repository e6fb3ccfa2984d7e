package tech.galvatix.player.uma.domain.interactor.impl

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import tech.galvatix.player.pub.config.ProviderConfig
import tech.galvatix.player.pub.model.UmaErrorType
import tech.galvatix.player.pub.provider.model.DrmContent
import tech.galvatix.player.uma.data.repository.RepositoryNetwork
import tech.galvatix.player.uma.domain.interactor.UmaInteractorInput
import tech.galvatix.player.uma.domain.interactor.UmaInteractorOutput
import tech.galvatix.player.uma.domain.model.error.UserError
import tech.galvatix.player.uma.domain.model.track.TrackInfo
import tech.galvatix.player.uma.model.Stream
import tech.galvatix.player.uma.model.UmaAdditionalContentParams
import tech.galvatix.player.uma.model.UmaContentList

/**
 * UMA content API requests. Each carries the [ProviderConfig] headers and the query parameters
 * `drm` ([drmTypes], comma separated) and `referer`. Results reach the output on the thread the
 * repository answers on.
 *
 * Option answer: `{"contents": [{"id", "url", "title", "live", "type" (hls, dash, ss, other),
 * "drm_license_url", "encrypt_type", "headers": {}}], "viewer_id", "stats": {name: template},
 * "referer", "log_level"}`, or `{"lock": {"message"}, "log_level"}` for a locked option.
 * Track info answer: `{"title"}`. Streams answer: `{"streams": [{"url"}]}`.
 */
class UmaInteractorImpl(
    private val repository: RepositoryNetwork,
    private val drmTypes: Array<String>,
    private val referer: String?,
    private val gson: Gson
) : UmaInteractorInput {

    private var output: UmaInteractorOutput? = null
    private var providerConfig = ProviderConfig.default()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var streamsJob: Job? = null
    private val mapType = object : TypeToken<Map<String, String>>() {}.type

    private val params: Map<String, String?>
        get() = mapOf("drm" to drmTypes.joinToString(","), "referer" to referer)

    override fun setOutput(output: UmaInteractorOutput) {
        this.output = output
    }

    override fun setProviderConfig(config: ProviderConfig) {
        providerConfig = config
    }

    override fun getOption(optionId: String) {
        // The answer goes to the output set when it was asked for, so that the downloader's
        // overlapping requests (sizes, download) each reach their own.
        val output = output
        repository.getOption(optionId, params, providerConfig.headers, { json ->
            // Parsed first, so that an exception thrown by the output is not taken for a parsing
            // error.
            val logLevel: Int?
            val lock: UserError?
            val contents: UmaContentList
            val umaParams: UmaAdditionalContentParams
            try {
                logLevel = json.int("log_level")
                lock = json.getAsJsonObject("lock")?.let { UserError(UserError.LOCK, it.string("message")) }
                contents = parseContents(json)
                umaParams = UmaAdditionalContentParams(json.string("viewer_id"), json.map("stats"), json.string("referer"))
            } catch (e: RuntimeException) {
                output?.onFetchError(UmaErrorType(0, 1, e.message))
                return@getOption
            }
            logLevel?.let { output?.onLogLevelFetched(it) }
            if (lock != null) output?.onLockFetched(lock) else output?.onDataFetched(contents, umaParams)
        }, { output?.onFetchError(it) })
    }

    override fun getTrackInfo(contentId: String, umaParams: UmaAdditionalContentParams) {
        val output = output
        repository.getTrackInfo(contentId, params + ("viewer_id" to umaParams.viewerId), providerConfig.headers, { json ->
            val trackInfo = try {
                TrackInfo(json.string("title"))
            } catch (e: RuntimeException) {
                output?.onFetchError(UmaErrorType(1, 1, e.message))
                return@getTrackInfo
            }
            output?.onTrackInfoFetched(trackInfo)
        }, { output?.onFetchError(it) })
    }

    override fun initStreamsJob(periodMs: Long, optionId: String, callback: StreamsCallbackImpl) {
        releaseStreamsJob()
        // The first request goes out at once, then one every periodMs; answers that arrive after
        // releaseStreamsJob are dropped.
        streamsJob = scope.launch {
            while (isActive) {
                repository.getStreams(optionId, params, providerConfig.headers, { json ->
                    if (!isActive) return@getStreams
                    val streams = try {
                        json.getAsJsonArray("streams").map { Stream(it.asJsonObject.string("url")!!) }
                    } catch (e: RuntimeException) {
                        output?.onFetchError(UmaErrorType(7, 1, e.message))
                        return@getStreams
                    }
                    callback.onStreamsFetched(streams)
                }, { if (isActive) output?.onFetchError(it) })
                delay(periodMs)
            }
        }
    }

    override fun releaseStreamsJob() {
        streamsJob?.cancel()
        streamsJob = null
    }

    private fun parseContents(json: JsonObject): UmaContentList {
        val contents = UmaContentList()
        json.getAsJsonArray("contents")?.forEach {
            val item = it.asJsonObject
            contents.add(
                DrmContent(
                    id = item.string("id")!!,
                    uri = Uri.parse(item.string("url")!!),
                    type = contentType(item.string("type")),
                    isLive = item.value("live")?.asBoolean ?: false,
                    title = item.string("title"),
                    drmLicenseUrl = item.string("drm_license_url"),
                    encryptType = item.string("encrypt_type"),
                    requestHeaders = item.map("headers")
                )
            )
        }
        return contents
    }

    private fun contentType(type: String?): Int? = when (type) {
        "hls" -> C.CONTENT_TYPE_HLS
        "dash" -> C.CONTENT_TYPE_DASH
        "ss" -> C.CONTENT_TYPE_SS
        "other" -> C.CONTENT_TYPE_OTHER
        else -> null
    }

    private fun JsonObject.value(name: String): JsonElement? = get(name)?.takeUnless { it.isJsonNull }

    private fun JsonObject.string(name: String): String? = value(name)?.asString

    private fun JsonObject.int(name: String): Int? = value(name)?.asInt

    private fun JsonObject.map(name: String): Map<String, String>? = value(name)?.let { gson.fromJson(it, mapType) }
}
