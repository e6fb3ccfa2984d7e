/*
 * Builds each request url from the API root, the endpoint path and the id, then passes it to the
 * NetworkClient and turns the answer into a JsonObject or an UmaErrorType. The three public
 * methods differ only in the component number and path they give fetch, so an error always carries
 * the component of the call that failed. The callbacks run wherever the NetworkClient delivers
 * them.
 */
package tech.galvatix.player.uma.data.repository.impl

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import okhttp3.HttpUrl
import tech.galvatix.player.BuildConfig
import tech.galvatix.player.pub.model.UmaErrorType
import tech.galvatix.player.uma.data.repository.NetworkClient
import tech.galvatix.player.uma.data.repository.RepositoryNetwork

/**
 * UMA content API at [BuildConfig.PROD_API_ROOT]: GET /option/{id}, /trackinfo/{id} and
 * /streams/{id}, each answering a JSON object. A status other than 2xx is an HTTP error (type 0),
 * a body that is not a JSON object a parsing error (type 1), a failed call an exception (type 3).
 */
class RepositoryNetworkImpl(
    private val client: NetworkClient,
    private val gson: Gson
) : RepositoryNetwork {

    override fun getOption(
        optionId: String,
        params: Map<String, String?>,
        headers: Map<String, String>,
        onSuccess: (JsonObject) -> Unit,
        onError: (UmaErrorType) -> Unit
    ) = fetch(0, "option", optionId, params, headers, onSuccess, onError)

    override fun getTrackInfo(
        contentId: String,
        params: Map<String, String?>,
        headers: Map<String, String>,
        onSuccess: (JsonObject) -> Unit,
        onError: (UmaErrorType) -> Unit
    ) = fetch(1, "trackinfo", contentId, params, headers, onSuccess, onError)

    override fun getStreams(
        optionId: String,
        params: Map<String, String?>,
        headers: Map<String, String>,
        onSuccess: (JsonObject) -> Unit,
        onError: (UmaErrorType) -> Unit
    ) = fetch(7, "streams", optionId, params, headers, onSuccess, onError)

    private fun fetch(
        component: Int,
        path: String,
        id: String,
        params: Map<String, String?>,
        headers: Map<String, String>,
        onSuccess: (JsonObject) -> Unit,
        onError: (UmaErrorType) -> Unit
    ) {
        // addPathSegment encodes the id, so an id with spaces or "/" stays one segment; for
        // example, path "option" with id "a b" gives .../option/a%20b.
        val url = HttpUrl.get(BuildConfig.PROD_API_ROOT).newBuilder()
            .addPathSegment(path)
            .addPathSegment(id)
            .apply { params.forEach { (name, value) -> value?.let { addQueryParameter(name, it) } } }
            .build()
        client.get(url.toString(), headers, { code, body ->
            if (code !in 200..299) {
                onError(UmaErrorType(component, 0, "HTTP $code $url", code))
                return@get
            }
            // Malformed JSON throws JsonParseException, while Gson returns null for an empty body;
            // both cases end as type 1 below.
            val json = try {
                gson.fromJson(body, JsonObject::class.java)
            } catch (e: JsonParseException) {
                null
            }
            if (json != null) onSuccess(json) else onError(UmaErrorType(component, 1, "Not a JSON object: $url"))
        }, { e ->
            onError(UmaErrorType(component, 3, "${e.javaClass.simpleName}: ${e.message}"))
        })
    }
}
