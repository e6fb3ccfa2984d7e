package tech.galvatix.player.pub.config

/**
 * Settings of the content provider: the headers added to every content API request.
 */
class ProviderConfig(val headers: Map<String, String>) {

    companion object {
        fun default(): ProviderConfig = ProviderConfig(emptyMap())
    }
}
