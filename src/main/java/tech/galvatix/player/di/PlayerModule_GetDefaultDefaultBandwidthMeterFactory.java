/*
 * Returns the DefaultBandwidthMeter that PlayerModule.getDefaultDefaultBandwidthMeter builds, with
 * no other inputs. Each get calls the module again, and a null result fails checkNotNull.
 * UmaExoPlayer is built with this meter type, and the listener copies its bitrate estimate into
 * the visitor.
 */
package tech.galvatix.player.di;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerModule_GetDefaultDefaultBandwidthMeterFactory implements Factory<DefaultBandwidthMeter> {
  private final PlayerModule module;

  public PlayerModule_GetDefaultDefaultBandwidthMeterFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public DefaultBandwidthMeter get() {
    return getDefaultDefaultBandwidthMeter(module);
  }

  public static PlayerModule_GetDefaultDefaultBandwidthMeterFactory create(PlayerModule module) {
    return new PlayerModule_GetDefaultDefaultBandwidthMeterFactory(module);
  }

  public static DefaultBandwidthMeter getDefaultDefaultBandwidthMeter(PlayerModule instance) {
    return Preconditions.checkNotNull(instance.getDefaultDefaultBandwidthMeter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
