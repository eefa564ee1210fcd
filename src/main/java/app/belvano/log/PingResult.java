/*
 * Outcome of one ping. On a reply, Pinger.parseOutput sets host, rtt, size, ttl and success true;
 * otherwise it sets success false and an errorMessage. It leaves duration, timedOut, command,
 * output and throwable at their defaults.
 */
package app.belvano.log;

public class PingResult {
	public long duration;
	public String output;
	public String command;
	public boolean success;
	public boolean timedOut;
	public String errorMessage;
	public String host;
	public Throwable throwable;
	public int size;
	public int ttl;
	/**
	 * Round-trip time in milliseconds, parsed as a float from the "time=" field, e.g. 0.045.
	 */
	public float rtt;

	public Throwable getThrowable() {
		return throwable;
	}

	public String getCommand() {
		return command;
	}

	public void setRtt(float rtt) {
		this.rtt = rtt;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public long getDuration() {
		return duration;
	}

	public void setTtl(int ttl) {
		this.ttl = ttl;
	}

	public void setErrorMessage(String message) {
		this.errorMessage = message;
	}

	public void setTimedOut(boolean timedOut) {
		this.timedOut = timedOut;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public float getRtt() {
		return rtt;
	}

	public String getOutput() {
		return output;
	}

	public int getSize() {
		return size;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isTimedOut() {
		return timedOut;
	}

	public int getTtl() {
		return ttl;
	}

	/**
	 * Lists every field in a fixed order, but gives command and output only as lengths via
	 * length2, so a null output prints "output: 0 chars". The leading number is Object's
	 * identity-based hashCode, since PingResult does not override it.
	 */
	@Override
	public String toString() {
		return Builders.newBuilder("[").append("hashCode: ").append(super.hashCode())
				.append(", successFlag: ").append(success)
				.append(", timeoutFlag: ").append(timedOut)
				.append(", errorMessage: ").append(errorMessage)
				.append(", throwable: ").append(throwable).append(", host: ")
				.append(host).append(", size: ").append(size)
				.append(", rtt: ").append(rtt).append(", ttl: ").append(ttl)
				.append(", duration: ").append(duration).append(", command: ")
				.append(TextUtils.length2(command)).append(" chars").append(", output: ")
				.append(TextUtils.length2(output)).append(" chars").append(", done]")
				.toString();
	}
}
