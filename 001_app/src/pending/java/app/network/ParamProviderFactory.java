package app.network;

import di.ValueSource;

/**
 * Provides a factory of {@link CyvanorApi}.
 */
public final class ParamProviderFactory implements ValueSource<CyvanorApi> {
  private final ValueSource<HostSelector> hostSelector;

  public ParamProviderFactory(ValueSource<HostSelector> hostSelector) {
    this.hostSelector = hostSelector;
  }

  @Override
  public CyvanorApi get() {
    // hostSelector is resolved on every call, so each get() builds a new CyvanorApi and never
    // reuses a previous one.
    return newInstance(hostSelector.get());
  }

  public static ParamProviderFactory create(ValueSource<HostSelector> hostSelector) {
    return new ParamProviderFactory(hostSelector);
  }

  public static CyvanorApi newInstance(HostSelector hostSelector) {
    return new CyvanorApi(hostSelector);
  }
}
