package app.di3;

import app.repository.LockWhitelistRepository;
import app.whitelist.WhitelistDao;
import fd.a_2;
import hb.b_2;

public final class StyleRepositoryFactory implements a_2<LockWhitelistRepository> {
  private final LockWhitelistModule module;
  private final a_2<WhitelistDao> whitelistProvider;

  public StyleRepositoryFactory(LockWhitelistModule module, a_2<WhitelistDao> whitelistProvider2) {
    this.module = module;
    this.whitelistProvider = whitelistProvider2;
  }

  public static StyleRepositoryFactory create(LockWhitelistModule module, a_2<WhitelistDao> whitelistProvider2) {
    return new StyleRepositoryFactory(module, whitelistProvider2);
  }

  /**
   * The LockWhitelistRepository comes from the module's provideWhitelistRepository, built on the
   * given WhitelistDao, and is passed through b_2.c.
   */
  public static LockWhitelistRepository provideStyleRepository(LockWhitelistModule instance, WhitelistDao whitelist) {
    return b_2.c(instance.provideWhitelistRepository(whitelist));
  }

  @Override
  public LockWhitelistRepository get() {
    // The DAO is fetched again on every call.
    return provideStyleRepository(this.module, this.whitelistProvider.get());
  }
}
