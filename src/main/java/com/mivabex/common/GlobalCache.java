/*
 * Keeps one shared Ehcache CacheManager with seven named caches, reached through a lazily created
 * singleton. The constructor creates the manager and registers the caches; getValue and setValue
 * then look up a cache by name and read or write one element by key. reload only acts once
 * getInstance has run.
 */
package com.mivabex.common;

import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;

public class GlobalCache {
	private static CacheManager cacheMgr = null;
	private static GlobalCache gc = null;

	public static final String USER_MOBILE_AUTHCODE = "UserMobileAuthCode";//用户手机验证码
	public static final String USER_DATA = "UserData";
	
	public static final String SYSTEM_TYPE = "SystemType";
	
	public static final String READ_NEW_MESSAGE = "Read_New_Message";
	public static final String READ_MODE_MESSAGE = "Read_Mode_Message";
	public static final String SEND_NEW_MESSAGE = "Send_New_Message";
	public static final String SEND_MODE_MESSAGE = "Send_Mode_Message";

	public static void Initialize() {
	}

	/**
	 * Synchronized, so threads racing on the first call build only one instance.
	 */
	public static synchronized GlobalCache getInstance() {
		if (gc == null) {
			gc = new GlobalCache();
		}
		return gc;
	}

	private GlobalCache() {
		cacheMgr = CacheManager.create();
		cacheMgr.addCache(USER_MOBILE_AUTHCODE);
		cacheMgr.addCache(SYSTEM_TYPE);
		cacheMgr.addCache(USER_DATA);
		
		cacheMgr.addCache(READ_NEW_MESSAGE);
		cacheMgr.addCache(READ_MODE_MESSAGE);
		cacheMgr.addCache(SEND_NEW_MESSAGE);
		cacheMgr.addCache(SEND_MODE_MESSAGE);
	}

	public Object getValue(String cacheName, String key) {
		try {
			Cache c = cacheMgr.getCache(cacheName);
			Element e = c.get(key);
			// A missing cache or key makes c or e null, and the caught exception turns that into a
			// null result.
			return e.getObjectValue();
		} catch (Exception e) {
			return null;
		}
	}

	public void setValue(String cacheName, String key, Object value) {
		Cache c = cacheMgr.getCache(cacheName);
		// The expiry settings go to the whole named cache, not just this element, and are set
		// again on every put.
		CacheConfiguration config = c.getCacheConfiguration();
		config.setEternal(false);
		config.setTimeToIdleSeconds(600*60);//10个小时
		config.setTimeToLiveSeconds(600*60);
		
		c.put(new Element(key, value));
	}
	
	public Cache getCache(String cacheName) {
		return cacheMgr.getCache(cacheName);
	}
	
	/**
	 * Each cache is removed and added back empty, with the default configuration.
	 */
	public static void reload(List<String> cacheName){
		// Before the first getInstance call nothing is reloaded.
		if(gc!=null){
			for(String str : cacheName){
				cacheMgr.removeCache(str);
				cacheMgr.addCache(str);
			}
		}
	}

	public static void main(String[] args) {
	}
}
