/*
 * Supplies P12KeyService objects, building a new one on every get() call.
 */
package di.application;

import dagger.internal.Factory;

public final class P12KeyServiceFactory implements Factory<P12KeyService> {
  @Override
  public P12KeyService get() {
    return newInstance();
  }

  public static P12KeyServiceFactory create() {
    return InstanceHolder.getInstance();
  }

  public static P12KeyService newInstance() {
    return new P12KeyService();
  }

  /**
   * The holder idiom creates the single shared factory only when create() first touches this
   * class.
   */
  public static final class InstanceHolder {
    public static final P12KeyServiceFactory INSTANCE = new P12KeyServiceFactory();

    public static P12KeyServiceFactory getInstance() {
      return INSTANCE;
    }
  }
}
