/*
 * A provider that accepts no authentication, since isAppreciate always returns false, and whose
 * authenticate and unauthenticate hooks do nothing.
 */
package com.jalderia.teacher.security;

import com.prileria.android.security.AuthenticateProvider;
import com.prileria.android.security.IAuthentication;

public class AuthenticateStudentProvider extends AuthenticateProvider {
    private static final String TAG = "AuthenticateStudentProvider";

    @Override
    protected void authenticateInternal(final IAuthentication<?, ?> authentication) {
    }

    @Override
    protected void unAuthenticateInternal() {
    }

    @Override
    public boolean isAppreciate(IAuthentication<?, ?> authentication) {
        return false;
    }
}
