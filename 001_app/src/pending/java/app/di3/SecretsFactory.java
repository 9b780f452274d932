package app.di3;

import com.cyvanor.fms.CyvanorSecrets;

import fd.a_2;
import hb.b_2;

public final class SecretsFactory implements a_2<CyvanorSecrets> {
  private final ConnectorModule module;

  public SecretsFactory(ConnectorModule module) {
    this.module = module;
  }

  public static SecretsFactory create(ConnectorModule module) {
    return new SecretsFactory(module);
  }

  /**
   * The secrets come from the module alone, with no other dependency.
   */
  public static CyvanorSecrets provideSecrets(ConnectorModule instance) {
    return b_2.c(instance.provideSecrets());
  }

  @Override
  public CyvanorSecrets get() {
    return provideSecrets(this.module);
  }
}
