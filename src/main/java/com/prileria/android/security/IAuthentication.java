package com.prileria.android.security;

import java.util.Collection;

/**
 * A login request and, once authenticated, the logged-in user.
 *
 * @param <U> the username (login) type
 * @param <P> the principal, the user's data after login
 */
public interface IAuthentication<U, P> {
    U getUsername();

    String getPasswd();

    P getPrincipal();

    Collection<? extends GrantedAuthority> getAuthorities();

    boolean hasAuthorities(GrantedAuthority authority);
}
