package com.prileria.android.utils;

/**
 * An object that holds resources to release when its owner is destroyed.
 */
public interface IDestroy {
    void onDestroy();
}
