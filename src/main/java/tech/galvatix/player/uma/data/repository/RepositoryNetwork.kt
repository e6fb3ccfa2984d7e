package tech.galvatix.player.uma.data.repository

import com.google.gson.JsonObject
import tech.galvatix.player.pub.model.UmaErrorType

/**
 * UMA content API: option, track info and streams, each answered as a JSON object or as an error
 * of its component (0 OPTIONS, 1 TRACKINFO, 7 STREAMS).
 *
 * [params] go into the query (null values are left out), [headers] into the request.
 */
interface RepositoryNetwork {

    fun getOption(
        optionId: String,
        params: Map<String, String?>,
        headers: Map<String, String>,
        onSuccess: (JsonObject) -> Unit,
        onError: (UmaErrorType) -> Unit
    )

    fun getTrackInfo(
        contentId: String,
        params: Map<String, String?>,
        headers: Map<String, String>,
        onSuccess: (JsonObject) -> Unit,
        onError: (UmaErrorType) -> Unit
    )

    fun getStreams(
        optionId: String,
        params: Map<String, String?>,
        headers: Map<String, String>,
        onSuccess: (JsonObject) -> Unit,
        onError: (UmaErrorType) -> Unit
    )
}
