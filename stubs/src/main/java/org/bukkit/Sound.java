/* Stand-in for the Bukkit 1.8.8 API, which no registry serves: only what MoreBows calls. */
package org.bukkit;

public enum Sound { HORSE_GALLOP }
