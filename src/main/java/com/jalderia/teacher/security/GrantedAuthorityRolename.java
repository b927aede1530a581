/*
 * A role authority identified solely by its name string.
 */
package com.jalderia.teacher.security;

import com.prileria.android.security.GrantedAuthority;

public class GrantedAuthorityRolename implements GrantedAuthority {

	private static final long serialVersionUID = 4343762083352202673L;
	
	private String rolename;
	
	public GrantedAuthorityRolename(String rolename){
		this.rolename = rolename;
	}

	@Override
	public String getAuthority() {
		return this.rolename;
	}
	
	@Override
	public boolean equals(Object o) {
		// Equal to any GrantedAuthority with the same authority string, not only to this class; a
		// null rolename throws NullPointerException here and in hashCode.
		return o == null ? false : (o instanceof GrantedAuthority) ? //
				rolename.equals(GrantedAuthority.class.cast(o).getAuthority())
						: false;
	}
	
	@Override
	public int hashCode() {
		return rolename.hashCode();
	}
}
