/*
 * Abstract base whose subclasses must implement three callbacks, each receiving one string.
 */
package com.tellelix.newsapp.utils;

public abstract class HttpDataUtilsCallback <T> {
	public abstract void onGetTrueDataSuccess(String data);
	
	public abstract void onGetFaildDataSuccess(String msg);
	
	public abstract void onConnectFaild(String msg);
}
