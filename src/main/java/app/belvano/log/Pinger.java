/*
 * Pings one host through the system ping command and turns its text output into a PingResult. ping
 * checks the host, builds the command from the request and times the CommandRunner call. It then
 * either reports a timeout or passes the lines to parseOutput.
 */
package app.belvano.log;

import java.util.Iterator;
import java.util.List;

public class Pinger {
	/**
	 * A request for one 56-byte ping with a one-second timeout; the caller sets the host.
	 */
	public static PingRequest create() {
		PingRequest request = new PingRequest();
		request.setCount(1);
		request.setSize(56);
		request.setTimeout(1000);
		return request;
	}

	public static PingResult ping(PingRequest request) {
		try {
			String host = checkHost(request.getHost());
			// The timeout is in milliseconds: 2500 gives timeout2 2, and 500 gives 0, which is
			// raised to 1.
			int timeout = Long.valueOf(request.getTimeout()).intValue();
			// ping's -w option takes whole seconds, at least 1
			int timeout2 = (timeout / 1000) <= 0 ? 1 : timeout / 1000;
			int size = request.getSize();
			String charset = request.getCharset();
			
			// The host goes last and, having passed checkHost, stays a single argument when
			// Runtime.exec splits the line on whitespace.
			String cmd = "ping -c 1 -s " + size + " -w " + timeout2 + " " + host;
			long t1 = System.currentTimeMillis();			
			List<String> lines = CommandRunner.run(cmd, charset);
			long t2 = System.currentTimeMillis();
			// Compares elapsed wall-clock time against the millisecond timeout, not the rounded
			// seconds; once it is reached, the output lines are ignored.
			boolean timeoutFlag = t2 - t1 >= timeout;
			if (timeoutFlag) {
				PingResult result = PingTimeout.timedOut(t2 - t1);
				return result;
			}
			else {
				PingResult result = parseOutput(lines);
				return result;
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// The host is passed to ping as a single operand, never as an option
	private static String checkHost(String host) {
		// Rejects null, empty, a leading '-' and any whitespace or control character; e.g. "-f" or
		// "a b" throw, and ping wraps that in a RuntimeException.
		if (host == null || host.length() == 0 || host.charAt(0) == '-')
			throw new IllegalArgumentException("Invalid host: " + host);
		for (int i = 0; i < host.length(); i++) {
			if (Character.isWhitespace(host.charAt(i)) || Character.isISOControl(host.charAt(i)))
				throw new IllegalArgumentException("Invalid host: " + host);
		}
		return host;
	}


	public static PingResult parseOutput(List<String> output) {	
		for ( Iterator it = output.iterator(); it.hasNext(); ) {
			String line = (String) it.next();
			int reqIndex = line.indexOf("icmp_req=");
			int seqIndex = line.indexOf("icmp_seq=");
			if (reqIndex >= 0 || seqIndex >= 0) {
				int byteIndx = line.indexOf(" bytes");
				int bytes = 0;
				if (byteIndx > 0)
					bytes = Integer.parseInt(line.substring(0, byteIndx));
				String host = TextUtils.substringBetween(line, "from ", " ");
				
				int ttl = Integer.parseInt(TextUtils.substringBetween(line, "ttl=", " "));
				String timeStr = TextUtils.substringBetween(line, "time=", "ms");
				float time = Float.parseFloat(timeStr.trim());
				PingResult result = new PingResult();
				result.setHost(host);
				result.setErrorMessage(null);
				result.setRtt(time);
				result.setSize(bytes);
				result.setSuccess(true);
				result.setTtl(ttl);
				return result;
			}
		}
		
		// With no reply line, the first output line becomes the error message, or a fixed message
		// when there was no output at all.
		Iterator it = output.iterator();
		if (it.hasNext()) {
			String line = (String) it.next();
			PingResult result = new PingResult();
			result.setErrorMessage(line);
			result.setSuccess(false);
			return result;
		}
		else {
			PingResult result = new PingResult();
			result.setErrorMessage("No results could be parsed");
			result.setSuccess(false);
			return result;			
		}
	}	
}
