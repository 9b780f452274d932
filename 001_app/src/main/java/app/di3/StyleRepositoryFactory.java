/*
 * Supplies a LockWhitelistRepository for injection by building it on a WhitelistDao through
 * LockWhitelistModule's provideLockWhitelistRepository. The DAO type is the one
 * WhitelistRepositoryFactory produces from the Room database, so when wired that way a repository
 * request resolves the database, then the DAO, then the repository.
 */
package app.di3;

import app.data.LockWhitelistRepository;
import app.whitelist.WhitelistDao;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class StyleRepositoryFactory implements Provider<LockWhitelistRepository> {
  private final LockWhitelistModule module;
  private final Provider<WhitelistDao> whitelistProvider;

  public StyleRepositoryFactory(LockWhitelistModule module, Provider<WhitelistDao> whitelistProvider2) {
    this.module = module;
    this.whitelistProvider = whitelistProvider2;
  }

  public static StyleRepositoryFactory create(LockWhitelistModule module, Provider<WhitelistDao> whitelistProvider2) {
    return new StyleRepositoryFactory(module, whitelistProvider2);
  }

  /**
   * The LockWhitelistRepository comes from the module's provideWhitelistRepository, built on the
   * given WhitelistDao, and is passed through Preconditions.checkNotNullFromProvides.
   */
  public static LockWhitelistRepository provideStyleRepository(LockWhitelistModule instance, WhitelistDao whitelist) {
    return Preconditions.checkNotNullFromProvides(instance.provideLockWhitelistRepository(whitelist));
  }

  @Override
  public LockWhitelistRepository get() {
    // The DAO provider is queried on each call before the module; nothing is cached here.
    return provideStyleRepository(this.module, this.whitelistProvider.get());
  }
}
