package com.drabevel.demo.activity.nsag;

public class NsagConstant {


	public static final String VPN_HOST = "203.0.113.10";

	public static final String VPN_PORT = "443";
}
