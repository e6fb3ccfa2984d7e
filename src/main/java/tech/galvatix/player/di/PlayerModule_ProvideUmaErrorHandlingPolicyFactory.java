/*
 * Supplies the UmaErrorHandlingPolicy from PlayerModule with no inputs, and each get() calls the
 * module again.
 */
package tech.galvatix.player.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tech.galvatix.player.common.domain.UmaErrorHandlingPolicy;

public final class PlayerModule_ProvideUmaErrorHandlingPolicyFactory implements Factory<UmaErrorHandlingPolicy> {
  private final PlayerModule module;

  public PlayerModule_ProvideUmaErrorHandlingPolicyFactory(PlayerModule module) {
    this.module = module;
  }

  @Override
  public UmaErrorHandlingPolicy get() {
    return provideUmaErrorHandlingPolicy(module);
  }

  public static PlayerModule_ProvideUmaErrorHandlingPolicyFactory create(PlayerModule module) {
    return new PlayerModule_ProvideUmaErrorHandlingPolicyFactory(module);
  }

  /**
   * The null check turns a missing policy into a NullPointerException with the fixed message at
   * injection time. Code that receives the policy never has to test it for null.
   */
  public static UmaErrorHandlingPolicy provideUmaErrorHandlingPolicy(PlayerModule instance) {
    return Preconditions.checkNotNull(instance.provideUmaErrorHandlingPolicy(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
