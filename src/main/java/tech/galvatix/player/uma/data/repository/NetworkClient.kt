package tech.galvatix.player.uma.data.repository

import java.io.IOException

/**
 * HTTP client of the UMA content API.
 */
interface NetworkClient {

    /**
     * GET [url] with [headers] off the main thread. The answer comes to [onResponse] (status code
     * and body) or to [onFailure] on the client's handler.
     */
    fun get(
        url: String,
        headers: Map<String, String>,
        onResponse: (code: Int, body: String) -> Unit,
        onFailure: (IOException) -> Unit
    )
}
