/*
 * Returns the string array from NetworkModule.getDrmTypes on each get call and holds no state of
 * its own. A null from the module makes checkNotNull throw a NullPointerException.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_GetDrmTypesFactory implements Factory<String[]> {
  private final NetworkModule module;

  public NetworkModule_GetDrmTypesFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public String[] get() {
    return getDrmTypes(module);
  }

  public static NetworkModule_GetDrmTypesFactory create(NetworkModule module) {
    return new NetworkModule_GetDrmTypesFactory(module);
  }

  public static String[] getDrmTypes(NetworkModule instance) {
    return Preconditions.checkNotNull(instance.getDrmTypes(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
