/*
 * Decides, from each incoming event bundle, whether a UmaStatistic component should exist and be
 * registered. When entry 15 of the bundle carries a non-empty stats collection, the cached
 * instance (created on first use) is released, registered through the caller's callback and given
 * event 4 with the bundle. Otherwise any existing instance is unregistered, released and dropped.
 */
package tech.galvatix.player.statistic

import tech.galvatix.player.components.playbackparam.PlaybackParamsHolder
import tech.galvatix.player.pub.component.Component
import tech.galvatix.player.pub.statistic.EventBundle
import tech.galvatix.player.statistic.domain.interactor.StatisticInteractor
import tech.galvatix.player.statistic.domain.model.TemplateParams
import tech.galvatix.player.uma.model.UmaAdditionalContentParams
import tech.galvatix.player.uma.model.visitor.UmaPlayerVisitorOutput

internal class StatisticHolder(
    private val playbackParamsHolder: PlaybackParamsHolder,
    private val umaVisitor: UmaPlayerVisitorOutput,
    private val interactor: StatisticInteractor,
    private val templateParams: TemplateParams
) {

    var statistic: UmaStatistic? = null
        private set

    fun resolve(
        data: EventBundle?,
        registerComponent: (Component) -> Unit,
        unregisterComponent: (Component) -> Unit
    ) {
        // Key 15 holds the additional content params
        val stats = (data?.get(15) as? UmaAdditionalContentParams)?.stats

        // A null stats collection and an empty one both count as no data.
        val isUmaDataProvided = stats != null && stats.isNotEmpty()

        if (isUmaDataProvided) {
            // Release runs on a reused instance as well as on a new one, so the interactor is
            // released before event 4 loads the new stats.
            val statistic = getStatisticInstance().apply { release() }
            registerComponent(statistic)
            statistic.onEvent(4, data)
        } else if (statistic != null) {
            // The field is non-null on this branch, so this returns the existing instance and
            // never builds a new one.
            val statistic = getStatisticInstance()
            unregisterComponent(statistic)
            statistic.release()
            // Clearing the field makes the next getStatisticInstance call build a fresh instance.
            this.statistic = null
        }
    }

    fun getStatisticInstance(): UmaStatistic {
        // The instance is cached in the statistic property, so repeated calls return the same
        // object until resolve clears it.
        return statistic ?: UmaStatisticImpl(
            templateParams,
            interactor,
            umaVisitor,
            playbackParamsHolder
        ).also { this.statistic = it }
    }
}
