package app.di3;

import app.whitelist.WhitelistDao;
import com.cyvanor.fms.clean.interactormodule.lock.repository.RoomLockWhitelistDatabase;
import fd.a_2;
import hb.b_2;

public final class WhitelistRepositoryFactory implements a_2<WhitelistDao> {
  private final LockWhitelistModule module;
  private final a_2<RoomLockWhitelistDatabase> databaseProvider;

  public WhitelistRepositoryFactory(LockWhitelistModule module, a_2<RoomLockWhitelistDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  public static WhitelistRepositoryFactory create(LockWhitelistModule module, a_2<RoomLockWhitelistDatabase> databaseProvider) {
    return new WhitelistRepositoryFactory(module, databaseProvider);
  }

  /**
   * The WhitelistDao comes from the module's provideWhitelistDao, called with the Room database,
   * and is passed through b_2.c.
   */
  public static WhitelistDao provideWhitelistRepository(LockWhitelistModule instance, RoomLockWhitelistDatabase database) {
    return b_2.c(instance.provideWhitelistDao(database));
  }

  @Override
  public WhitelistDao get() {
    // The database is fetched from its provider on every get(), so the DAO depends on whatever
    // that provider returns.
    return provideWhitelistRepository(this.module, this.databaseProvider.get());
  }
}
