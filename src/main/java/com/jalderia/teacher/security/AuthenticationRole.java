/*
 * Authentication holding an EndTeacherUserPrincipal as username, a user object of type T as
 * principal, and role authorities that callers see only through a read-only view. The copy
 * constructor builds a fresh instance from an existing one, after providers have set its userInfo.
 */
package com.jalderia.teacher.security;

import com.prileria.android.security.GrantedAuthority;
import com.prileria.android.security.IAuthentication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public abstract class AuthenticationRole<T> implements IAuthentication<EndTeacherUserPrincipal, T> {

    private Collection<GrantedAuthority> grantedAuthorities = new ArrayList<GrantedAuthority>();
    /**
     * A view over grantedAuthorities, so roles added later by addRolename show through
     * getAuthorities while callers cannot change the list.
     */
    private Collection<GrantedAuthority> grantedAuthoritiesReadonly = Collections.unmodifiableCollection(grantedAuthorities);

    private AuthenticationRole() {
    }

    AuthenticationRole(IAuthentication<EndTeacherUserPrincipal, T> clone) {
        this();
        this.endStudentUser = clone.getUsername();
        this.userInfo = clone.getPrincipal();
        Collection<? extends GrantedAuthority> roles = clone.getAuthorities();
        // addAll fails if the source returns null authorities; duplicate roles are kept, because
        // the backing list is an ArrayList.
        grantedAuthorities.addAll(roles);
    }

    public AuthenticationRole(EndTeacherUserPrincipal endStudentUser) {
        this();
        this.endStudentUser = endStudentUser;
    }

    private EndTeacherUserPrincipal endStudentUser;
    T userInfo;

    @Override
    public EndTeacherUserPrincipal getUsername() {
        return endStudentUser;
    }

    @Override
    public String getPasswd() {
        // Throws NullPointerException when the username is null, for example after copying an
        // authentication whose getUsername returned null.
        return endStudentUser.getPassword();
    }

    @Override
    public T getPrincipal() {
        return userInfo;
    }

    void addRolename(String rolename) {
        GrantedAuthority auth = new GrantedAuthorityRolename(rolename);
        grantedAuthorities.add(auth);
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return grantedAuthoritiesReadonly;
    }

    @Override
    public boolean hasAuthorities(GrantedAuthority authority) {
        return grantedAuthorities.contains(authority);
    }

}
