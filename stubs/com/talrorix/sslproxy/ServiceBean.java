// Stand-in for the vendor's SSL proxy SDK (com.talrorix.sslproxy, not served): one proxied
// service, by the local port the proxy listens on.
package com.talrorix.sslproxy;

public class ServiceBean {
    private final int port;

    public ServiceBean(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }
}
