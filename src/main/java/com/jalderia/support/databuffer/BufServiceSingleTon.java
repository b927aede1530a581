/*
 * Holds the single BufService. The enum constant is built once, so its constructor runs only one
 * time.
 */
package com.jalderia.support.databuffer;

enum BufServiceSingleTon {
    INSTANCE;
    BufService bufService;

    BufServiceSingleTon() {
        this.bufService = new BufService();
    }
}
