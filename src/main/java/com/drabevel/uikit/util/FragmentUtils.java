/*
 * Thin wrappers that build and commit one fragment transaction each, either adding a fragment to a
 * container or replacing its content.
 */
package com.drabevel.uikit.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtils {

    public static void addFragment(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        fragmentManager.beginTransaction().add(containerId, fragment).commit();
    }

    public static void replaceFragment(FragmentManager fragmentManager, int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, fragment);
        // Without this entry, pressing Back does not bring back the replaced fragment.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit is asynchronous; the transaction runs later on the main thread.
        transaction.commit();
    }
}
