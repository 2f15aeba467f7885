/*
 * Failure callbacks of a signup request: server message, network failure, unreadable response.
 */
package com.spotify.mobile.android.util;

public abstract interface SignupListener
{
	public abstract void onError(String message);

	public abstract void onNetworkError();

	public abstract void onParseError();
}
