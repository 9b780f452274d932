/*
 * Supplies SharedPreferences by passing a Context to DataModule.provideSharedPreferences. This
 * class caches nothing, so every get() asks for a Context and calls the module method again.
 */
package app.di3;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesFactory implements javax.inject.Provider<SharedPreferences> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public SharedPreferencesFactory(DataModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return proxyProvideSharedPreferences(module, contextProvider.get());
  }

  public static SharedPreferencesFactory create(DataModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences proxyProvideSharedPreferences(DataModule instance,
      Context context) {
    // A null from provideSharedPreferences raises NullPointerException instead of being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(context));
  }
}
