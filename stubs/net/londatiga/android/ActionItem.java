/*
 * Replacement for net.londatiga.android's ActionItem, written for this project: one entry of a
 * QuickAction menu, an action id with its title.
 */
package net.londatiga.android;

public class ActionItem {
	private final int actionId;
	private final String title;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}
}
