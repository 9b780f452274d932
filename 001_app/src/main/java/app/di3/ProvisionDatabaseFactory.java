/*
 * Supplies a LocalProvisionDb by passing a Context to DataModule.provideProvisionDatabase. Its
 * output is the input that ProvisionDaoFactory consumes. The class keeps no result, so each get()
 * asks for a Context and calls the module again.
 */
package app.di3;

import android.content.Context;

import com.cyvanor.fms.services.provision.logging.LocalProvisionDb;

public final class ProvisionDatabaseFactory implements javax.inject.Provider<LocalProvisionDb> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public ProvisionDatabaseFactory(DataModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalProvisionDb get() {
    return proxyProvideProvisionDatabase(module, contextProvider.get());
  }

  public static ProvisionDatabaseFactory create(DataModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new ProvisionDatabaseFactory(module, contextProvider);
  }

  public static LocalProvisionDb proxyProvideProvisionDatabase(DataModule instance,
      Context context) {
    // A null database raises NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideProvisionDatabase(context));
  }
}
