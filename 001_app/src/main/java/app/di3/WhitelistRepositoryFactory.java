/*
 * Supplies a WhitelistDao for injection by handing the RoomLockWhitelistDatabase from its provider
 * to LockWhitelistModule's provideLockWhitelistDao. It sits between WhitelistDatabaseFactory,
 * whose database type it consumes, and StyleRepositoryFactory, which consumes the DAO type it
 * returns.
 */
package app.di3;

import app.whitelist.WhitelistDao;
import com.cyvanor.fms.clean.interactormodule.lock.repository.RoomLockWhitelistDatabase;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class WhitelistRepositoryFactory implements Provider<WhitelistDao> {
  private final LockWhitelistModule module;
  private final Provider<RoomLockWhitelistDatabase> databaseProvider;

  public WhitelistRepositoryFactory(LockWhitelistModule module, Provider<RoomLockWhitelistDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static WhitelistRepositoryFactory create(LockWhitelistModule module, Provider<RoomLockWhitelistDatabase> databaseProvider) {
    return new WhitelistRepositoryFactory(module, databaseProvider);
  }

  /**
   * The WhitelistDao comes from the module's provideWhitelistDao, called with the Room database,
   * and is passed through Preconditions.checkNotNullFromProvides.
   */
  public static WhitelistDao provideWhitelistRepository(LockWhitelistModule instance, RoomLockWhitelistDatabase database) {
    // A null DAO makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLockWhitelistDao(database));
  }

  @Override
  public WhitelistDao get() {
    // The database provider is called on every get() before the module is asked for a DAO.
    return provideWhitelistRepository(this.module, this.databaseProvider.get());
  }
}
