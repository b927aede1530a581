/*
 * Subtype accepted by AuthenticateProgressProvider.isAppreciate; it only fixes the principal type
 * of AuthenticationRole to TeacherUser.
 */
package com.jalderia.teacher.security;

import com.jalderia.teacher.entity.TeacherUser;
import com.prileria.android.security.IAuthentication;

public class AuthenticationUser extends AuthenticationRole<TeacherUser> {
	AuthenticationUser(IAuthentication<EndTeacherUserPrincipal, TeacherUser> clone) {
		super(clone);
	}

	public AuthenticationUser(EndTeacherUserPrincipal endTeacherUserPrincipal) {
		super(endTeacherUserPrincipal);
	}
}
