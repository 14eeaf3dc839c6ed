/* Stand-in for the Bukkit 1.8.8 API, which no registry serves: only what MoreBows calls. */
package org.bukkit.inventory;

/** What a player has open; the stand-in needs none of its members. */
public abstract class InventoryView {
}
