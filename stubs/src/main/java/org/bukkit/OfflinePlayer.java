/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package org.bukkit;

public interface OfflinePlayer {
    boolean isOnline();
}
