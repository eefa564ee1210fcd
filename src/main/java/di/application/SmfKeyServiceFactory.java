/*
 * Supplies SmfKeyService objects, building a new one on every get() call.
 */
package di.application;

import dagger.internal.Factory;

public final class SmfKeyServiceFactory implements Factory<SmfKeyService> {
  @Override
  public SmfKeyService get() {
    return newInstance();
  }

  public static SmfKeyServiceFactory create() {
    return InstanceHolder.getInstance();
  }

  public static SmfKeyService newInstance() {
    return new SmfKeyService();
  }

  /**
   * The holder idiom creates the single shared factory only when create() first touches this
   * class.
   */
  public static final class InstanceHolder {
    public static final SmfKeyServiceFactory INSTANCE = new SmfKeyServiceFactory();

    public static SmfKeyServiceFactory getInstance() {
      return INSTANCE;
    }
  }
}
