/*
 * Builds DingTalkTicketFetcher objects from three injected providers for login params, a session
 * manager and a token string. The providers are kept in fields, and each get() pulls current
 * values from them and passes them to the constructor through newInstance.
 */
package login;

import com.zentafen.nsagsdk.DingTalkLoginParams;

import app.belvano.remote.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DingTalkTicketFetcherFactory implements Factory<DingTalkTicketFetcher> {
  public final Provider<DingTalkLoginParams> paramsProvider;

  public final Provider<SessionManager> sessionProvider;

  public final Provider<String> tokenProvider;

  public DingTalkTicketFetcherFactory(Provider<DingTalkLoginParams> paramsProvider,
      Provider<SessionManager> sessionProvider, Provider<String> tokenProvider) {
    this.paramsProvider = paramsProvider;
    this.sessionProvider = sessionProvider;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public DingTalkTicketFetcher get() {
    // Each provider is read on every call, so each fetcher receives the values current at that
    // moment and nothing is cached here.
    return newInstance(paramsProvider.get(), sessionProvider.get(), tokenProvider.get());
  }

  public static DingTalkTicketFetcherFactory create(Provider<DingTalkLoginParams> paramsProvider,
      Provider<SessionManager> sessionProvider, Provider<String> tokenProvider) {
    return new DingTalkTicketFetcherFactory(paramsProvider, sessionProvider, tokenProvider);
  }

  public static DingTalkTicketFetcher newInstance(DingTalkLoginParams params,
      SessionManager sessionManager, String token) {
    return new DingTalkTicketFetcher(params, sessionManager, token);
  }
}
