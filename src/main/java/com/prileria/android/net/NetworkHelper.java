/*
 * Tracks whether the device has Wi-Fi or mobile connectivity as a bit mask held in one
 * process-wide instance. onCreate must run first: it stores the Context, which every state query
 * uses, and registers a broadcast receiver whose Wi-Fi network-state broadcasts recompute the mask
 * and dispatch it to attached listeners as a NetworkEvent. Each query rebuilds the mask from
 * ConnectivityManager under a reentrant lock. Each rebuild signals the lock's condition so threads
 * blocked in waitNetworkReady re-check the flags they wait for.
 */
package com.prileria.android.net;

import android.accounts.NetworkErrorException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;

import com.prileria.android.events.Listener;
import com.prileria.android.events.ListenerContext;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NetworkHelper {
	/**
	 * Bit flags OR-ed into netState. Wi-Fi and mobile each add their own bit, and either interface
	 * can add NET_CONNECTING or NET_SUSPENDED, e.g. Wi-Fi connecting while mobile is up gives
	 * 0x11.
	 */
	public static final short NET_NOTCONNECT = 0X00;
	public static final short NET_MOBILE = 0X01;//gprs,cdma,etc...
	public static final short NET_WIFI = 0X04;
	public static final short NET_SUSPENDED = 0X08;
	public static final short NET_CONNECTING = 0X10;
	
	/**
	 * Holder class: the JVM builds the single NetworkHelper only when this class is first touched,
	 * by onCreate or get.
	 */
	private static final class NetworkHelperSingleTon{
		public static final NetworkHelperSingleTon INSTANCE = new NetworkHelperSingleTon();
		
		public final NetworkHelper helper = new NetworkHelper();
	}
	public static final long DELAY_START_UPDATES = 35000;
	
	
	private class ConnectionChangeReceiver extends BroadcastReceiver{	
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter also admits three other Wi-Fi actions, but only this one refreshes the
			// state and notifies listeners.
			if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				checkNetworkInfo();
				listeners.dispatch(new NetworkEvent(netState));
			}
		}
	}
	
	/**
	 * Cached bit mask; it stays NET_NOTCONNECT until a query or broadcast runs checkNetworkInfo.
	 */
	private short netState = NET_NOTCONNECT;
	private Context context;
	private ListenerContext listeners = new ListenerContext();
	private ConnectionChangeReceiver wifiWatcher;
	
	/**
	 * Guards netState writes. It must be reentrant because waitNetworkReady holds it while
	 * isDisconnected calls checkNetworkInfo, which locks again.
	 */
	private Lock lock = new ReentrantLock();
	private Condition condition = lock.newCondition();
	
	NetworkHelper(){
	}
	
	/**
	 * Only a call made while no context is stored takes effect; later calls are ignored until
	 * onDestroy clears it. The receiver is registered only if a Wi-Fi service exists.
	 */
	public static synchronized void onCreate(Context context){
		if (NetworkHelperSingleTon.INSTANCE.helper.context == null) {
			NetworkHelperSingleTon.INSTANCE.helper.context = context;
			WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
			if (wifiMgr != null) {
				NetworkHelperSingleTon.INSTANCE.helper.RegisterWifiWatcher();
			}
		}
	}
	
	/**
	 * Unregisters the receiver and clears the context, after which get throws until onCreate runs
	 * again.
	 */
	public synchronized void onDestroy(){
		if(context != null){
			UnregisterWifiWatcher();
			context = null;
		}
	}
	
	public static synchronized NetworkHelper get(){
		if (NetworkHelperSingleTon.INSTANCE.helper.context == null) {
			throw new RuntimeException("not regist");
		}
		return NetworkHelperSingleTon.INSTANCE.helper;
	}
	
	public boolean isWifiConnected(){
		checkNetworkInfo();
		return (netState & NET_WIFI) == NET_WIFI;
	}
	
	public boolean isMobileConnected(){
		checkNetworkInfo();
		return (netState & NET_MOBILE) == NET_MOBILE;
	}
	
	/**
	 * Refreshes the state once in each call; a true Wi-Fi result short-circuits the mobile check.
	 */
	public boolean isConnected(){
		return isWifiConnected() || isMobileConnected();
	}
	
	public boolean isDisconnected(){
		checkNetworkInfo();
		return netState == NET_NOTCONNECT;
	}
	
	/**
	 * Example: Wi-Fi CONNECTING and mobile CONNECTED gives 0x11; the CONNECTING bit is set but
	 * isConnected is true, so this returns false.
	 */
	public boolean isConnecting(){
		checkNetworkInfo();
		return (netState & NET_CONNECTING) == NET_CONNECTING && 
				!isConnected();
	}
	
	public boolean attach(Listener listener){
		return listeners.attach(listener);
	}
	
	public boolean detach(Listener listener){
		return listeners.detach(listener);
	}
	
	/**
	 * Throws at once if no flag at all is set, and returns at once if the wanted flag already
	 * matches. Otherwise await releases the lock for up to timeout ms so checkNetworkInfo on
	 * another thread can update netState and signal. It then re-tests and throws if there is still
	 * no match. The extra signal passes the wake-up on to one more waiter.
	 */
	public void waitNetworkReady(short waitState, long timeout) throws InterruptedException, NetworkErrorException{
		lock.lock();
		try{
			if (isDisconnected()) {
				throw new NetworkErrorException("disconnected");
			}
			if(testState(waitState)) return;
			condition.await(timeout, TimeUnit.MILLISECONDS);
			condition.signal();
			if (!testState(waitState)) {
				throw new NetworkErrorException("waiting state flag timeout.");
			}
		}finally{
			lock.unlock();
		}
	}
	
	/**
	 * A positive waitState matches if any of its bits is set: waiting for 0x05 (Wi-Fi or mobile)
	 * with netState 0x01 gives 0x01 > 0, true. Zero matches only an exact NET_NOTCONNECT state.
	 */
	private boolean testState(short waitState){
		if (waitState > NET_NOTCONNECT) {
			return (netState & waitState) > 0;
		}else{
			return netState==waitState;
		}
	}
	
	private void checkNetworkInfo(){
		lock.lock();
		try{
			ConnectivityManager conMan = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			// Rebuilt from zero on each call so bits from a lost connection do not linger; Wi-Fi
			// and mobile results are then OR-ed in.
			netState = NET_NOTCONNECT;
			// A null NetworkInfo counts as UNKNOWN and adds no bit.
			NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			State state = wifi == null?State.UNKNOWN:wifi.getState();
			switch (state) {
			case CONNECTED:
				netState |= NET_WIFI;
				break;
			case CONNECTING:
				netState |=NET_CONNECTING;
				break;
			case SUSPENDED:
				netState |=NET_SUSPENDED;
				break;
			default:
				break;
			}
			
			NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			state = mobile == null?State.UNKNOWN:mobile.getState();
			switch (state) {
			case CONNECTED:
				netState |= NET_MOBILE;
				break;
			case CONNECTING:
				netState |=NET_CONNECTING;
				break;
			case SUSPENDED:
				netState |=NET_SUSPENDED;
				break;
			default:
				break;
			}
			// Wakes every thread waiting in waitNetworkReady; signalAll requires the lock, which
			// is held here.
			condition.signalAll();
		}finally{
			lock.unlock();
		}
	}

	private void RegisterWifiWatcher(){
		if (wifiWatcher == null) {
			wifiWatcher = new ConnectionChangeReceiver();
		}
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		// Uses the context that onCreate stores just before calling this.
		context.registerReceiver(wifiWatcher, intentFilter);
	}
	
	private void UnregisterWifiWatcher(){
		if(wifiWatcher != null){
			context.unregisterReceiver(wifiWatcher);
			wifiWatcher = null;
		}
	}
}
