/*
 * Injects a CacheMediaSourceFetcher into an already constructed MediaSourceHelperImpl through its
 * setter. The provider is held and is asked for an instance only when injectMembers runs, so each
 * injection gets whatever the provider returns at that moment. The static
 * injectSetCacheMediaSourceFetcher lets a caller pass a ready instance without a provider.
 */
package tech.galvatix.player.common.domain.content;

import dagger.MembersInjector;

import javax.inject.Provider;

import tech.galvatix.player.downloader.video.CacheMediaSourceFetcher;

public final class MediaSourceHelperImpl_MembersInjector implements MembersInjector<MediaSourceHelperImpl> {
  private final Provider<CacheMediaSourceFetcher> cacheMediaSourceFetcherProvider;

  public MediaSourceHelperImpl_MembersInjector(
      Provider<CacheMediaSourceFetcher> cacheMediaSourceFetcherProvider) {
    this.cacheMediaSourceFetcherProvider = cacheMediaSourceFetcherProvider;
  }

  public static MembersInjector<MediaSourceHelperImpl> create(
      Provider<CacheMediaSourceFetcher> cacheMediaSourceFetcherProvider) {
    return new MediaSourceHelperImpl_MembersInjector(cacheMediaSourceFetcherProvider);
  }

  @Override
  public void injectMembers(MediaSourceHelperImpl instance) {
    injectSetCacheMediaSourceFetcher(instance, cacheMediaSourceFetcherProvider.get());
  }

  public static void injectSetCacheMediaSourceFetcher(MediaSourceHelperImpl instance,
      CacheMediaSourceFetcher cacheMediaSourceFetcher) {
    instance.setCacheMediaSourceFetcher(cacheMediaSourceFetcher);
  }
}
