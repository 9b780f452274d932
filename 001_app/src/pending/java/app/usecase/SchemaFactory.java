package app.usecase;

import core.UseCaseHandler;
import lock.LockInteractor;
import app.lock.CheckAuthorizationUseCase;
import app.lock.GetDeviceLockStateUseCase;
import app.lock.GetLockWhitelistUseCase;
import app.lock.LockDeviceUseCase;
import app.lock.UnlockDeviceUseCase;
import app.lock.UpdateLockWhitelistUseCase;

/**
 * Supplies a LockInteractor from createDeviceLockPresenter; it has nothing to do with database
 * schemas.
 */
public final class SchemaFactory implements fd.a_2<LockInteractor> {
  private final UseCaseFactory module;

  private final fd.a_2<UseCaseHandler> contextProvider;

  /**
   * The names map to contents as follows: table is lock, column unlock, index lock state, key
   * whitelist update, constraint whitelist read and view the authorization check.
   */
  private final fd.a_2<LockDeviceUseCase> tableProvider;

  private final fd.a_2<UnlockDeviceUseCase> columnProvider;

  private final fd.a_2<GetDeviceLockStateUseCase> indexProvider;

  private final fd.a_2<UpdateLockWhitelistUseCase> keyProvider;

  private final fd.a_2<GetLockWhitelistUseCase> constraintProvider;

  private final fd.a_2<CheckAuthorizationUseCase> viewProvider;

  public SchemaFactory(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<LockDeviceUseCase> tableProvider,
      fd.a_2<UnlockDeviceUseCase> columnProvider,
      fd.a_2<GetDeviceLockStateUseCase> indexProvider,
      fd.a_2<UpdateLockWhitelistUseCase> keyProvider,
      fd.a_2<GetLockWhitelistUseCase> constraintProvider,
      fd.a_2<CheckAuthorizationUseCase> viewProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.tableProvider = tableProvider;
    this.columnProvider = columnProvider;
    this.indexProvider = indexProvider;
    this.keyProvider = keyProvider;
    this.constraintProvider = constraintProvider;
    this.viewProvider = viewProvider;
  }

  /**
   * All seven sources are read on each call, in declaration order.
   */
  @Override
  public LockInteractor get() {
    return provide(module, contextProvider.get(), tableProvider.get(), columnProvider.get(), indexProvider.get(), keyProvider.get(), constraintProvider.get(), viewProvider.get());
  }

  public static SchemaFactory create(UseCaseFactory module,
      fd.a_2<UseCaseHandler> contextProvider,
      fd.a_2<LockDeviceUseCase> tableProvider,
      fd.a_2<UnlockDeviceUseCase> columnProvider,
      fd.a_2<GetDeviceLockStateUseCase> indexProvider,
      fd.a_2<UpdateLockWhitelistUseCase> keyProvider,
      fd.a_2<GetLockWhitelistUseCase> constraintProvider,
      fd.a_2<CheckAuthorizationUseCase> viewProvider) {
    return new SchemaFactory(module, contextProvider, tableProvider, columnProvider, indexProvider, keyProvider, constraintProvider, viewProvider);
  }

  /**
   * Every parameter type is distinct, so a swapped argument in get() fails to compile instead of
   * wiring the wrong use case.
   */
  public static LockInteractor provide(UseCaseFactory module,
      UseCaseHandler context, LockDeviceUseCase table, UnlockDeviceUseCase column,
      GetDeviceLockStateUseCase index, UpdateLockWhitelistUseCase key,
      GetLockWhitelistUseCase constraint, CheckAuthorizationUseCase view) {
    return hb.b_2.c(module.createDeviceLockPresenter(context, table, column, index, key, constraint, view));
  }
}
