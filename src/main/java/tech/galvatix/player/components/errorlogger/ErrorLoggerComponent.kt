package tech.galvatix.player.components.errorlogger

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import tech.galvatix.player.components.playbackparam.PlaybackParam
import tech.galvatix.player.components.playbackparam.PlaybackParamsHolder
import tech.galvatix.player.pub.component.PlayerEventListener
import tech.galvatix.player.pub.model.UmaErrorType
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.uma.model.InternalPlayerEventListener

/**
 * A component that collects player errors and periodically sends them to the error log server.
 */
class ErrorLoggerComponent
internal constructor(private val delay: Long,
                     private val repository: ErrorLoggerRepository,
                     private val playbackParamsHolder: PlaybackParamsHolder) : PlayerEventListener, InternalPlayerEventListener, PlaybackParamsHolder.PlaybackParamsChangeListener {

    override val playerEvents: IntArray
    override val componentEvents: IntArray

    // Shared by ioScope; cancelling the scope cancels this job, and nothing launched later will
    // run.
    private val job: CompletableJob by lazy { Job() }

    /*
     * Scope on [Dispatchers.IO] in which errors are saved and sent, one coroutine at a time, so
     * the list and the counter are never touched at once and no error is saved while a send is in
     * flight.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val ioScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO.limitedParallelism(1) + job) }

    private var playbackParams: PlaybackParam? = null

    // Incremented for every error event, including ones dropped by the log level, so item numbers
    // can have gaps.
    private var errorCount = 0

    @Volatile
    private var errorItems: MutableList<ErrorLog.ErrorItemLog> = ArrayList()

    private var logLevel: Int = LOG_LEVEL_CRITICAL

    init {
        // player error event
        this.playerEvents = intArrayOf(21)
        // option log level, component remove request
        this.componentEvents = intArrayOf(100032, 10004)

        playbackParamsHolder.addListener(this)

        runPostDelayed()
    }

    override fun onEvent(event: Int, data: EventBundle?) {
        when (event) {
            // Payloads of an unexpected type are ignored without notice.
            21 -> (data?.get(3) as? UmaErrorType)?.let { saveItemErrorLog(it) }
            10004 -> release()
            100032 -> (data?.get(18) as? Int)?.let { updateLogLevel(it) }
        }
    }

    override fun onPlaybackParamsChanged(params: PlaybackParam) {
        this.playbackParams = params
    }

    /**
     * This function run within [ErrorLoggerComponent.ioScope].
     */
    private fun runPostDelayed() {
        // Each run schedules the next one after sending, so there is one send per delay until
        // ioScope is cancelled.
        ioScope.launch {
            delay(delay)
            sendErrors()
            runPostDelayed()
        }
    }

    /**
     * Sends the last [MAX_ERROR_SENT_COUNT] errors and clears the list on success.
     */
    private fun sendErrors() {
        // With 5 pending items only the last 3 are sent, but clear() on success empties the whole
        // list.
        val takeLogErrors = errorItems
                .takeLast(MAX_ERROR_SENT_COUNT)
        if (takeLogErrors.isNotEmpty()) {
            val result = repository.sendError(ErrorLogMapper.getErrorLog(playbackParams, takeLogErrors))
            if (result) errorItems.clear()
        }
    }

    private fun updateLogLevel(optionLogLevel: Int) {
        // Out-of-range values are ignored and the current level stays.
        if (optionLogLevel !in LOG_LEVEL_NONE..LOG_LEVEL_ALL) return
        logLevel = optionLogLevel
        if (logLevel == LOG_LEVEL_NONE) {
            // Once cancelled, the scope stays cancelled even if the level is raised again.
            ioScope.cancel()
        }
    }

    private fun saveItemErrorLog(error: UmaErrorType) : Job {
        val appendError = {
            val errorLogItem = ErrorLogMapper.getErrorItemByUmaError(errorCount, error)
            errorLogItem.sentryEventId = if (shouldSentryErrorBeSent(error)) {
                repository.sendSentryMessage(errorLogItem)
            } else {
                null
            }
            errorItems.add(errorLogItem)
        }
        return ioScope.launch {
            // CRITICAL keeps only critical errors, ALL keeps every error, NONE keeps none.
            if (logLevel == LOG_LEVEL_CRITICAL && error.isCritical) {
                appendError()
            } else if (logLevel == LOG_LEVEL_ALL) {
                appendError()
            }
            errorCount++
        }
    }

    /**
     * Parsing errors of options, track info or playlist and exceptions in options go to Sentry.
     */
    internal fun shouldSentryErrorBeSent(e: UmaErrorType): Boolean {
        return (e.type == 1 && (e.component == 0 || e.component == 3 || e.component == 1))
            || (e.type == 3 && e.component == 0)
    }

    private fun release() {
        playbackParamsHolder.removeListener(this)
        // Stops the periodic sending; pending items are not sent.
        ioScope.cancel()
    }

    companion object {
        const val MAX_ERROR_SENT_COUNT = 3
        const val LOG_LEVEL_NONE = 0
        const val LOG_LEVEL_CRITICAL = 1
        const val LOG_LEVEL_ALL = 2
    }
}
