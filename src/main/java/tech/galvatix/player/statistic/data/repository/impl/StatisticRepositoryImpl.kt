/*
 * Sends each statistic as a single fire-and-forget HTTP GET through the given OkHttpClient. The
 * status and body of the answer are ignored.
 */
package tech.galvatix.player.statistic.data.repository.impl

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import tech.galvatix.player.common.utils.Utils
import tech.galvatix.player.statistic.data.repository.StatisticRepository

internal class StatisticRepositoryImpl(private val httpClient: OkHttpClient) : StatisticRepository {

    /**
     * The call runs on OkHttp's own threads; a bad url or a failed call is logged and dropped.
     */
    override fun sendStatistic(url: String) {
        // Request.Builder.url throws IllegalArgumentException for a url OkHttp cannot parse;
        // catching it keeps a bad template from throwing into the timer or caller.
        val request = try {
            Request.Builder().url(url).get().build()
        } catch (e: IllegalArgumentException) {
            Utils.printError(e, "Bad statistic url: $url")
            return
        }
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Utils.printError(e, "Statistic not sent: $url")
            }

            override fun onResponse(call: Call, response: Response) {
                // Closing releases the connection without reading the body.
                response.close()
            }
        })
    }
}
