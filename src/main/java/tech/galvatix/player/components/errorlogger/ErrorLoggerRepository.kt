/*
 * Sends a whole report as a JSON POST through OkHttp, and a single item as JSON to Sentry through
 * SentryHelper.
 */
package tech.galvatix.player.components.errorlogger

import com.google.gson.Gson

import java.io.IOException

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import tech.galvatix.player.components.SentryHelper

internal class ErrorLoggerRepository(private val gson: Gson, private val okHttpClient: OkHttpClient) {

    fun sendError(errorLog: ErrorLog): Boolean {
        val errorLogRequest = Request.Builder()
                .url("https://diag.example/ERROR_LOG_KEY/54/errors")
                .post(RequestBody.create(MediaType.parse("application/json"), gson.toJson(errorLog)))
                .build()
        return try {
            // execute blocks the calling thread.
            val response = okHttpClient.newCall(errorLogRequest).execute()
            // Closes the response and returns true only for a 2xx status. An IOException gives
            // false.
            response.use { it.isSuccessful }
        } catch (e: IOException) {
            false
        }
    }

    fun sendSentryMessage(errorItem: ErrorLog.ErrorItemLog): String? {
        val logErrorJson = gson.toJson(errorItem)
        // Returns the event id, or null when Sentry failed to load or the send fails.
        return SentryHelper.sendErrorMessage(logErrorJson)
    }
}
