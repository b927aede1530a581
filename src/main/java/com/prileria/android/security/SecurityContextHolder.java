package com.prileria.android.security;

/**
 * The single process-wide security context: set on any thread, read from any thread.
 */
public final class SecurityContextHolder {
    private static final SecurityContext CONTEXT = new SecurityContext();

    private SecurityContextHolder() {
    }

    public static SecurityContext getContext() {
        return CONTEXT;
    }
}
