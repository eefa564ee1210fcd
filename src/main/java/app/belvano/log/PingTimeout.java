package app.belvano.log;

/**
 * The result of a ping that ran for its whole timeout.
 */
public class PingTimeout {
	public static PingResult timedOut(long durationMs) {
		PingResult result = new PingResult();
		result.setSuccess(false);
		result.setTimedOut(true);
		result.setDuration(durationMs);
		result.setErrorMessage("Timed out after " + durationMs + " ms");
		return result;
	}
}
