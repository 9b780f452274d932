/*
 * Supplies a LockInteractor, not any schema object, through
 * UseCaseFactory.createDeviceLockPresenter. The module receives a UseCaseHandler and six
 * device-lock use cases: lock, unlock, read the lock state, update and read the lock whitelist,
 * and check authorization. Seven providers are stored at construction; get() resolves them left to
 * right, and provide returns the module's presenter after a null check.
 */
package app.usecase;

import core.UseCaseHandler;
import lock.LockInteractor;
import app.lock.CheckAuthorizationUseCase;
import app.lock.GetDeviceLockStateUseCase;
import app.lock.GetLockWhitelistUseCase;
import app.lock.LockDeviceUseCase;
import app.lock.UnlockDeviceUseCase;
import app.lock.UpdateLockWhitelistUseCase;

public final class SchemaFactory implements javax.inject.Provider<LockInteractor> {
  private final UseCaseFactory module;

  private final javax.inject.Provider<UseCaseHandler> contextProvider;

  /**
   * tableProvider and columnProvider supply LockDeviceUseCase and UnlockDeviceUseCase, and
   * indexProvider supplies GetDeviceLockStateUseCase.
   */
  private final javax.inject.Provider<LockDeviceUseCase> tableProvider;

  private final javax.inject.Provider<UnlockDeviceUseCase> columnProvider;

  private final javax.inject.Provider<GetDeviceLockStateUseCase> indexProvider;

  /**
   * keyProvider supplies UpdateLockWhitelistUseCase and constraintProvider
   * GetLockWhitelistUseCase; the update comes before the read in every argument list in this
   * class.
   */
  private final javax.inject.Provider<UpdateLockWhitelistUseCase> keyProvider;

  private final javax.inject.Provider<GetLockWhitelistUseCase> constraintProvider;

  /**
   * viewProvider supplies CheckAuthorizationUseCase, the last module argument.
   */
  private final javax.inject.Provider<CheckAuthorizationUseCase> viewProvider;

  public SchemaFactory(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<LockDeviceUseCase> tableProvider,
      javax.inject.Provider<UnlockDeviceUseCase> columnProvider,
      javax.inject.Provider<GetDeviceLockStateUseCase> indexProvider,
      javax.inject.Provider<UpdateLockWhitelistUseCase> keyProvider,
      javax.inject.Provider<GetLockWhitelistUseCase> constraintProvider,
      javax.inject.Provider<CheckAuthorizationUseCase> viewProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.tableProvider = tableProvider;
    this.columnProvider = columnProvider;
    this.indexProvider = indexProvider;
    this.keyProvider = keyProvider;
    this.constraintProvider = constraintProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public LockInteractor get() {
    // Seven provider calls per get(); if indexProvider, the fourth, throws, the handler and the
    // lock and unlock use cases have already been obtained, the remaining three providers are
    // skipped and no interactor is built.
    return provide(module, contextProvider.get(), tableProvider.get(), columnProvider.get(), indexProvider.get(), keyProvider.get(), constraintProvider.get(), viewProvider.get());
  }

  public static SchemaFactory create(UseCaseFactory module,
      javax.inject.Provider<UseCaseHandler> contextProvider,
      javax.inject.Provider<LockDeviceUseCase> tableProvider,
      javax.inject.Provider<UnlockDeviceUseCase> columnProvider,
      javax.inject.Provider<GetDeviceLockStateUseCase> indexProvider,
      javax.inject.Provider<UpdateLockWhitelistUseCase> keyProvider,
      javax.inject.Provider<GetLockWhitelistUseCase> constraintProvider,
      javax.inject.Provider<CheckAuthorizationUseCase> viewProvider) {
    return new SchemaFactory(module, contextProvider, tableProvider, columnProvider, indexProvider, keyProvider, constraintProvider, viewProvider);
  }

  /**
   * The parameter order here fixes the order the module sees, and get() and create keep the same
   * order.
   */
  public static LockInteractor provide(UseCaseFactory module,
      UseCaseHandler context, LockDeviceUseCase table, UnlockDeviceUseCase column,
      GetDeviceLockStateUseCase index, UpdateLockWhitelistUseCase key,
      GetLockWhitelistUseCase constraint, CheckAuthorizationUseCase view) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createDeviceLockPresenter(context, table, column, index, key, constraint, view));
  }
}
