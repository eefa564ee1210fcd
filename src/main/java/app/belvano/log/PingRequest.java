/*
 * Mutable holder of one ping's settings, with public fields. Pinger.create fills in defaults, and
 * Pinger.ping reads the host, size, millisecond timeout and charset through the getters.
 */
package app.belvano.log;

public class PingRequest {
	public String host;
	public int count;
	public String name;
	public int size;
	public long timeout;
	/**
	 * Charset for decoding ping's output; null means the platform default.
	 */
	public String charset;
	
	public String getCharset() {
		return charset;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setTimeout(long timeOut) {
		this.timeout = timeOut;
	}

	public void setCharset(String charSet) {
		this.charset = charSet;
	}

	public String getHost() {
		return host;
	}

	public void setCount(int counts) {
		this.count = counts;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getSize() {
		return size;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public long getTimeout() {
		return timeout;
	}
}
