/*
 * Runs GET requests on OkHttp's asynchronous queue and posts each outcome to the given Handler, so
 * the callbacks run on that handler's thread. Each enqueued request leads to exactly one post:
 * onFailure for a failed call or an unreadable body, otherwise onResponse.
 */
package tech.galvatix.player.uma.data.repository.impl

import android.os.Handler
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import tech.galvatix.player.uma.data.repository.NetworkClient

/**
 * Runs the calls on OkHttp's dispatcher threads and answers on [handler].
 */
class NetworkClientImpl(
    private val okHttpClient: OkHttpClient,
    private val handler: Handler
) : NetworkClient {

    override fun get(
        url: String,
        headers: Map<String, String>,
        onResponse: (code: Int, body: String) -> Unit,
        onFailure: (IOException) -> Unit
    ) {
        // A url OkHttp cannot parse makes this throw IllegalArgumentException in the caller's
        // thread, before any callback.
        val request = Request.Builder().url(url)
            .apply { headers.forEach { (name, value) -> header(name, value) } }
            .build()
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                handler.post { onFailure(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read here, off the main thread.
                val body = try {
                    // use closes the response even if reading fails, and a missing body becomes an
                    // empty string, so onResponse never gets null.
                    response.use { it.body()?.string().orEmpty() }
                } catch (e: IOException) {
                    handler.post { onFailure(e) }
                    return
                }
                handler.post { onResponse(response.code(), body) }
            }
        })
    }
}
