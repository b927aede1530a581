/*
 * Returns the logged-in teacher by casting the current authentication principal; throws
 * NullPointerException when no authentication is set.
 */
package com.jalderia.teacher.utils;

import com.jalderia.teacher.entity.TeacherUser;
import com.prileria.android.security.SecurityContextHolder;

public abstract class AppHelper {

	public static final TeacherUser getTeacherUser() throws NullPointerException{
		if(SecurityContextHolder.getContext().getAuthentication()!=null){
			return (TeacherUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
		}
		throw new NullPointerException("must logined ");
	}
}
