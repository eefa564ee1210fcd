/*
 * Starts a StringBuilder that already holds the given text, ready for chained appends.
 */
package app.belvano.log;

public final class Builders {
	public static StringBuilder newBuilder(final String initial) {
		return new StringBuilder().append(initial);
	}
}
