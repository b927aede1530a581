package com.prileria.android.security;

/**
 * Holds the current authentication: null before login and after logout. AuthenticateManager sets
 * it.
 */
public class SecurityContext {
    volatile IAuthentication<?, ?> authentication;

    SecurityContext() {
    }

    public IAuthentication<?, ?> getAuthentication() {
        return authentication;
    }
}
