package com.lordevan.zshysdk.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Each call replaces the container content and adds a back-stack entry, so Back restores the
 * previous fragment.
 */
public class FragmentSwitcher {
    /**
     * Replace an existing location and add to back stack
     *
     * @param fm             the fm
     * @param newFragment    the new fragment
     * @param containerResId the container res id
     */
    public static void replaceFragment(FragmentManager fm,
                                       Fragment newFragment,
                                       int containerResId) {
        ResourceUtils.requireNonNull(fm);
        ResourceUtils.requireNonNull(newFragment);
        // commit() throws if the state is already saved, for example after onSaveInstanceState.
        fm.beginTransaction().replace(containerResId, newFragment)
                .addToBackStack(null).commit();
    }
}
