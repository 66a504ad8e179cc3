package com.beltatix.webconfigurator;

public abstract class WebConfiguratorListener {

	/**
	 * isOffline is true when no configuration could be fetched because the device is offline.
	 */
	public void onConfigurationDone(boolean isOffline) {};
}
