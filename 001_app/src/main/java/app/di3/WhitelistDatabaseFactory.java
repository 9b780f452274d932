/*
 * Supplies the RoomLockWhitelistDatabase for injection by passing a Context to
 * LockWhitelistModule's provideLockWhitelistDatabase. WhitelistRepositoryFactory consumes this
 * same database type to obtain a WhitelistDao.
 */
package app.di3;

import android.content.Context;

import com.cyvanor.fms.clean.interactormodule.lock.repository.RoomLockWhitelistDatabase;

import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class WhitelistDatabaseFactory implements Provider<RoomLockWhitelistDatabase> {
  private final LockWhitelistModule module;
  private final Provider<Context> contextProvider;

  public WhitelistDatabaseFactory(LockWhitelistModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static WhitelistDatabaseFactory create(LockWhitelistModule module, Provider<Context> contextProvider) {
    return new WhitelistDatabaseFactory(module, contextProvider);
  }

  public static RoomLockWhitelistDatabase provideWhitelistDatabase(LockWhitelistModule instance, Context context) {
    // Each call reaches the module again, so whether one database instance is shared is up to the
    // module; a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLockWhitelistDatabase(context));
  }

  @Override
  public RoomLockWhitelistDatabase get() {
    return provideWhitelistDatabase(this.module, this.contextProvider.get());
  }
}
