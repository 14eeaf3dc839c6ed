/* Stand-in for the Bukkit 1.8.8 API, which no registry serves: only what MoreBows calls. */
package org.bukkit;

public interface UnsafeValues {
    Material getMaterialFromInternalName(String name);
}
