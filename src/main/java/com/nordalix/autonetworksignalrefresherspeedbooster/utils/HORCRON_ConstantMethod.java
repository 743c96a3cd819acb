package com.nordalix.autonetworksignalrefresherspeedbooster.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class HORCRON_ConstantMethod {

    /**
     * Puts the fragment into the container, tagged and added to the back stack under its class
     * name, so that it can be found by that tag and the back stack popped to it.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        String name = fragment.getClass().getName();
        // commit() only schedules the transaction on the main thread. It throws once the
        // activity's state has been saved.
        fragmentManager.beginTransaction()
                .replace(containerId, fragment, name)
                .addToBackStack(name)
                .commit();
    }
}
