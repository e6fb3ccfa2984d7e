package tech.galvatix.player.pub.statistic

/**
 * Data of an event, by key: 1 content, 3 error, 15 additional content params, 18 log level.
 */
class EventBundle {

    private val values = HashMap<Int, Any>()

    fun put(key: Int, value: Any) {
        values[key] = value
    }

    fun get(key: Int): Any? = values[key]
}
