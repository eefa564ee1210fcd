/*
 * Receives either a finished result of type T or an error.
 */
package app.belvano.log;

public interface ResultCallback<T> {
	void onResult(T result);

	void onError(Throwable error);
}
