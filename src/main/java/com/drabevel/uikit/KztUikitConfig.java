package com.drabevel.uikit;

/**
 * UI kit switches an app may set before the screens open.
 */
public class KztUikitConfig {
    /**
     * Shows the activation entry in the login screen's toolbar.
     */
    public static boolean showActivate = true;
}
