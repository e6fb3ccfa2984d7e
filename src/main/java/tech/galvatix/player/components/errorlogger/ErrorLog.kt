/*
 * Holds the JSON body of one error report, and Gson writes each field under its SerializedName
 * key. A report has playback identifiers that may be null, a version label, a send time and a list
 * of error items.
 */
package tech.galvatix.player.components.errorlogger

import com.google.gson.annotations.SerializedName

class ErrorLog(
        @SerializedName("playback_id") val playbackId: Long?,
        @SerializedName("content_id") val contentId: String?,
        @SerializedName("playback_live") val playbackLive: Boolean?,
        @SerializedName("player_version") val playerVersion: String,
        @SerializedName("event_ts") val eventTs: Long,
        @SerializedName("errors") val errors: List<ErrorItemLog>) {

    /**
     * Only sentryEventId can change, so the Sentry event id can be set after the item is built.
     */
    class ErrorItemLog(
            @SerializedName("sentry_event_id") var sentryEventId: String?,
            @SerializedName("no") private val no: Int,
            @SerializedName("ts") private val ts: Long,
            @SerializedName("type") private val type: String?,
            @SerializedName("component") private val component: String?,
            @SerializedName("message") private val message: String?,
            @SerializedName("code") private val code: Int?
    )
}
