/*
 * Supplies a ProvisionRepository by passing a LocalProvisionDb to
 * ServiceModule.provideProvisionRepository. The database type comes out of
 * ProvisionDatabaseFactory, which goes through DataModule, so this chain spans two modules. Each
 * get() fetches the database again.
 */
package app.di3;

import com.cyvanor.fms.services.provision.logging.LocalProvisionDb;

import provision.ProvisionRepository;

public final class ProvisionDaoFactory implements javax.inject.Provider<ProvisionRepository> {
  private final ServiceModule module;

  private final javax.inject.Provider<LocalProvisionDb> provisionDbProvider;

  public ProvisionDaoFactory(ServiceModule module, javax.inject.Provider<LocalProvisionDb> provisionDbProvider) {
    this.module = module;
    this.provisionDbProvider = provisionDbProvider;
  }

  @Override
  public ProvisionRepository get() {
    return proxyProvideProvisionDao(module, provisionDbProvider.get());
  }

  public static ProvisionDaoFactory create(ServiceModule module,
      javax.inject.Provider<LocalProvisionDb> provisionDbProvider) {
    return new ProvisionDaoFactory(module, provisionDbProvider);
  }

  public static ProvisionRepository proxyProvideProvisionDao(ServiceModule instance,
      LocalProvisionDb provisionDb) {
    // A null repository raises NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideProvisionRepository(provisionDb));
  }
}
