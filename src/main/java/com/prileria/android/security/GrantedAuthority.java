package com.prileria.android.security;

import java.io.Serializable;

/**
 * A right granted to an authenticated user, named by its authority string.
 */
public interface GrantedAuthority extends Serializable {
    String getAuthority();
}
