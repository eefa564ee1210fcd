/*
 * Keeps the Application passed to init in a static field and hands out it or its application
 * Context.
 */
package com.zentafen.common;

import android.app.Application;
import android.content.Context;

public class CommonUtils {

	private static Application commonApp;

	public static void init(Application app){
		commonApp = app;
	}

	public static Application getCommonApp() {
		return commonApp;
	}

	//获取应用上下文
	public static Context getAppContext() {
		// Throws NullPointerException if init has not run yet, since commonApp starts out null.
		return commonApp.getApplicationContext();
	}



}
