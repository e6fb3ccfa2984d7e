/*
 * Holds four player settings that only the Builder creates. The Builder starts with the default
 * provider config and all three control flags on, and each setter returns the builder so calls
 * chain.
 */
package tech.galvatix.player.pub.config

/**
 * Player settings, built with [Builder].
 */
class UmaConfig private constructor(
    val providerConfig: ProviderConfig,
    val hasPipButtonOnControlPanel: Boolean,
    val hasFullscreen: Boolean,
    val hasQualityButtonOnControlPanel: Boolean
) {

    class Builder {
        private var providerConfig = ProviderConfig.default()
        private var hasPipButtonOnControlPanel = true
        private var hasFullscreen = true
        private var hasQualityButtonOnControlPanel = true

        fun setProviderConfig(providerConfig: ProviderConfig) = apply { this.providerConfig = providerConfig }

        fun setHasPipButtonOnControlPanel(has: Boolean) = apply { hasPipButtonOnControlPanel = has }

        fun setHasFullscreen(has: Boolean) = apply { hasFullscreen = has }

        fun setHasQualityButtonOnControlPanel(has: Boolean) = apply { hasQualityButtonOnControlPanel = has }

        /**
         * Later setter calls don't change a config already built, since its values are passed in
         * here.
         */
        fun build() = UmaConfig(providerConfig, hasPipButtonOnControlPanel, hasFullscreen, hasQualityButtonOnControlPanel)
    }
}
