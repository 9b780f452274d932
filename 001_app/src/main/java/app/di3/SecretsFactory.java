/*
 * Supplies the secrets object for injection straight from a ConnectorModule method that takes no
 * arguments, so get() needs no other providers.
 */
package app.di3;

import com.cyvanor.fms.CyvanorSecrets;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class SecretsFactory implements Provider<CyvanorSecrets> {
  private final ConnectorModule module;

  public SecretsFactory(ConnectorModule module) {
    this.module = module;
  }

  public static SecretsFactory create(ConnectorModule module) {
    return new SecretsFactory(module);
  }

  public static CyvanorSecrets provideSecrets(ConnectorModule instance) {
    // A null secrets object makes this throw NullPointerException rather than reach callers.
    return Preconditions.checkNotNullFromProvides(instance.provideCyvanorSecrets());
  }

  @Override
  public CyvanorSecrets get() {
    return provideSecrets(this.module);
  }
}
