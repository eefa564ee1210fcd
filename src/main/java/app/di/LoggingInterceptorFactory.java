package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  /**
   * Holds one shared factory instance, created when the holder is first used. The factory keeps no
   * state.
   */
  public static final class LoggingInterceptorFactoryHolder {
    public static final LoggingInterceptorFactory INSTANCE = new LoggingInterceptorFactory();

    public static LoggingInterceptorFactory getInstance() {
      return INSTANCE;
    }
  }

  public static LoggingInterceptorFactory create() {
    return LoggingInterceptorFactoryHolder.getInstance();
  }

  public static HttpLoggingInterceptor provideLoggingInterceptor() {
    // Each call asks NetworkModule for an interceptor. A single instance comes only from
    // AppComponent's DoubleCheck wrapping.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideLoggingInterceptor());
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideLoggingInterceptor();
  }
}
