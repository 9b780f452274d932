package app.di3;

import com.cyvanor.fms.services.provision.logging.LocalProvisionDb;

import provision.ProvisionRepository;

/**
 * Produces a ProvisionRepository through ServiceModule from a LocalProvisionDb. The database
 * itself is built by DataModule in ProvisionDatabaseFactory.
 */
public final class ProvisionDaoFactory implements fd.a_2<ProvisionRepository> {
  private final ServiceModule module;

  private final fd.a_2<LocalProvisionDb> provisionDbProvider;

  public ProvisionDaoFactory(ServiceModule module, fd.a_2<LocalProvisionDb> provisionDbProvider) {
    this.module = module;
    this.provisionDbProvider = provisionDbProvider;
  }

  @Override
  public ProvisionRepository get() {
    return proxyProvideProvisionDao(module, provisionDbProvider.get());
  }

  public static ProvisionDaoFactory create(ServiceModule module,
      fd.a_2<LocalProvisionDb> provisionDbProvider) {
    return new ProvisionDaoFactory(module, provisionDbProvider);
  }

  /**
   * Static entry point that takes a ready LocalProvisionDb.
   */
  public static ProvisionRepository proxyProvideProvisionDao(ServiceModule instance,
      LocalProvisionDb provisionDb) {
    return hb.b_2.c(instance.provideProvisionRepository(provisionDb));
  }
}
