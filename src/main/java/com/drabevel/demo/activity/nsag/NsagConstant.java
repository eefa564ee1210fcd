package com.drabevel.demo.activity.nsag;

public class NsagConstant {


	// The gateway address; the settings nsag.host and nsag.port point runs at another gateway.
	public static final String VPN_HOST = System.getProperty("nsag.host", "203.0.113.10");

	public static final String VPN_PORT = System.getProperty("nsag.port", "443");
}
