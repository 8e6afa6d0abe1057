/*
 * Common contract for server-backed models: an id and whether the item is removable.
 */
package org.calbeto.home.model;

public interface ServerItem {
	public String getId();

	public boolean isRemovable();
}
