package tech.galvatix.player.common.domain

@SuppressWarnings("UndocumentedPublicFunction")
interface PlayerPreferences {
    /**
     * Пользовательский идентификатор устройства.
     */
    var deviceId: String?

    /**
     * Есть ли большая задержка перед переходом в полноэкранный режим.
     */
    var hasBigFullscreenDelay: Boolean

    /**
     * Whether a background is drawn behind caption text.
     */
    var isCaptionBackgroundEnable: Boolean

}
