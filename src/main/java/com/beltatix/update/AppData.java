package com.beltatix.update;

/**
 * Update information read from the update server.
 */
public class AppData {
	public int VERSION_CODE;
	public String MESSAGE;
	public String URL_MARKET;
	public String URL_MORE_APPS;
	public boolean ADS_ACTIVE;
}
