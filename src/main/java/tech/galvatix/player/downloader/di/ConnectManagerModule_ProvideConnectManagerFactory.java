/*
 * Supplies a ConnectManager by calling ConnectManagerModule.provideConnectManager on every get();
 * this class keeps no instance between calls.
 */
package tech.galvatix.player.downloader.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.galvatix.player.common.data.ConnectManager;

public final class ConnectManagerModule_ProvideConnectManagerFactory implements Factory<ConnectManager> {
  private final ConnectManagerModule module;

  public ConnectManagerModule_ProvideConnectManagerFactory(ConnectManagerModule module) {
    this.module = module;
  }

  @Override
  public ConnectManager get() {
    return provideConnectManager(module);
  }

  public static ConnectManagerModule_ProvideConnectManagerFactory create(
      ConnectManagerModule module) {
    return new ConnectManagerModule_ProvideConnectManagerFactory(module);
  }

  public static ConnectManager provideConnectManager(ConnectManagerModule instance) {
    // A null from the module throws NullPointerException with this message.
    // DaggerDownloadComponent wraps this factory in DoubleCheck, so there a successful result is
    // reused for the component's lifetime.
    return Preconditions.checkNotNull(instance.provideConnectManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
