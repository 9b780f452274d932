package app.di3;

import android.content.Context;

import com.cyvanor.fms.clean.interactormodule.lock.repository.RoomLockWhitelistDatabase;

import fd.a_2;
import hb.b_2;

public final class WhitelistDatabaseFactory implements a_2<RoomLockWhitelistDatabase> {
  private final LockWhitelistModule module;
  private final a_2<Context> contextProvider;

  public WhitelistDatabaseFactory(LockWhitelistModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static WhitelistDatabaseFactory create(LockWhitelistModule module, a_2<Context> contextProvider) {
    return new WhitelistDatabaseFactory(module, contextProvider);
  }

  /**
   * The database comes from the module's provideWhitelistDatabase, called with the context. Each
   * get() calls the module again.
   */
  public static RoomLockWhitelistDatabase provideWhitelistDatabase(LockWhitelistModule instance, Context context) {
    return b_2.c(instance.provideWhitelistDatabase(context));
  }

  @Override
  public RoomLockWhitelistDatabase get() {
    return provideWhitelistDatabase(this.module, this.contextProvider.get());
  }
}
