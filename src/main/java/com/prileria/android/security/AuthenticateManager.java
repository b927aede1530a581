/*
 * Keeps one process-wide list of authentication providers and hands each login request to the
 * first provider that accepts it. It turns the provider's callbacks into login, failure and logout
 * events for attached listeners. onCreate must register at least one provider before get works.
 * The provider that took the last request is kept so a later unAuthenticate reaches it, and the
 * logged-in authentication is stored in SecurityContextHolder.
 */
package com.prileria.android.security;

import android.content.Context;
import android.util.Log;

import com.prileria.android.events.Listener;
import com.prileria.android.events.ListenerContext;

import java.util.ArrayList;
import java.util.List;

public class AuthenticateManager {
	private static final String TAG = "AuthenticateManager";
	
	private static final class AuthenticateManagerSingleTon{
		public static final AuthenticateManagerSingleTon INSTANCE = new AuthenticateManagerSingleTon();
		public final AuthenticateManager manager = new AuthenticateManager();
	}
	
	private List<AuthenticateProvider> providers;
	private AuthenticateProvider curProvider;
	private ListenerContext listeners = new ListenerContext();
	
	/**
	 * Each call appends to the list, so calling twice registers the same providers twice; with no
	 * providers the list stays null and get keeps throwing.
	 */
	public static AuthenticateManager onCreate(AuthenticateProvider... providerClass){
		if (providerClass != null && providerClass.length > 0) {
			for (AuthenticateProvider p : providerClass) {
				AuthenticateManagerSingleTon.INSTANCE.manager.registProvider(p);
			}
		}
		return AuthenticateManagerSingleTon.INSTANCE.manager;
	}
	
	public static AuthenticateManager get(){
		if (AuthenticateManagerSingleTon.INSTANCE.manager.providers == null) {
			throw new IllegalStateException("you must init AuthenticateManager with context before you can use it.");
		}else{
			return AuthenticateManagerSingleTon.INSTANCE.manager;
		}
	}
	
	AuthenticateManager(){
	}
	
	private void registProvider(AuthenticateProvider provider){
		if (providers == null) {
			providers = new ArrayList<AuthenticateProvider>();
		}
		providers.add(provider);
	}
	
	final void loginFailure(Exception e){
		Log.e(TAG, "authenticate faiulre "+e.getMessage());
		listeners.dispatch(LoginFailueEvent.create(e));
	}
	
	public final void authenticate(IAuthentication<?, ?> authentication,Context authContext){
		if (providers == null) {
			return;
		}
		// First match in registration order wins; if none accepts, nothing happens and curProvider
		// keeps its old value. curProvider is set even when that login failed, since the
		// provider's authenticate catches the error.
		for (AuthenticateProvider p : providers) {
			if (p.isAppreciate(authentication)) {
				p.context = authContext;
				p.authenticate(authentication);
				curProvider = p;
				break;
			}
		}
	}
	
	final void populateUserInfo(IAuthentication<?,?> authentication){
		SecurityContextHolder.getContext().authentication = authentication;
		listeners.dispatch(LoginEvent.create());
	}
	
	public final void unAuthenticate(Context context){
		if (curProvider != null) {
			curProvider.context = context;
			curProvider.unAuthenticate();
		}
	}
	
	public final boolean attach(Listener listener){
		return listeners.attach(listener);
	}
	
	public final boolean detach(Listener listener){
		return listeners.detach(listener);
	}
	
	/**
	 * Called by the provider once logout succeeds; it clears the stored provider and
	 * authentication before listeners are told.
	 */
	void unAuthenticated(){
		curProvider = null;
		SecurityContextHolder.getContext().authentication = null;
		listeners.dispatch(LogoutEvent.create());
	}
}
