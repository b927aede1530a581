/*
 * Subtype chosen by AuthenticateSilentProvider.isAppreciate; it adds nothing to AuthenticationRole
 * beyond fixing the principal type to TeacherUser.
 */
package com.jalderia.teacher.security;

import com.jalderia.teacher.entity.TeacherUser;
import com.prileria.android.security.IAuthentication;

public class AuthenticationSilent extends AuthenticationRole<TeacherUser> {

    AuthenticationSilent(
            IAuthentication<EndTeacherUserPrincipal, TeacherUser> clone) {
        super(clone);
    }

    public AuthenticationSilent(EndTeacherUserPrincipal endTeacherUserPrincipal) {
        super(endTeacherUserPrincipal);
    }

}
