/*
 * Base class for one way of logging in. The manager sets context and calls authenticate or
 * unAuthenticate. The subclass reports back through the protected final methods, which forward to
 * the AuthenticateManager singleton.
 */
package com.prileria.android.security;

import android.content.Context;

/**
 * 认证器抽象类
 *
 */
public abstract class AuthenticateProvider {
	Context context;
	
	protected abstract void authenticateInternal(IAuthentication<?,?> authentication);
	
	public abstract boolean isAppreciate(IAuthentication<?,?> authentication);
	
	protected abstract void unAuthenticateInternal();
	
	/**
	 * Any exception from the subclass becomes a login-failure event instead of reaching the
	 * caller.
	 */
	public final void authenticate(IAuthentication<?,?> authentication){
		try {
			authenticateInternal(authentication);
		} catch (Exception e) {
			loginFailure(e);
		}
	}
	
	protected final void populateUserInfo(IAuthentication<?,?> authentication){
		AuthenticateManager.get().populateUserInfo(authentication);
	}
	
	public final void unAuthenticate(){
		unAuthenticateInternal();
	}
	
	protected final void unAuthenticateSuccess(){
		AuthenticateManager.get().unAuthenticated();
	}
	
	protected final void loginFailure(Exception e){
		AuthenticateManager.get().loginFailure(e);
	}
	
	protected final Context getContext(){
		return context;
	}
}
