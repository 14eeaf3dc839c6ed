/* Stand-in for the Bukkit 1.8.8 API, which no registry serves: only what MoreBows calls. */
package org.bukkit;

import org.bukkit.entity.Arrow;
import org.bukkit.util.Vector;

public interface World {
    Arrow spawnArrow(Location location, Vector direction, float speed, float spread);

    void playSound(Location location, Sound sound, float volume, float pitch);
}
