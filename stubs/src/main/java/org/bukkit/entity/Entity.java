/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender {
    EntityType getType();

    World getWorld();

    /** A new location each call. */
    Location getLocation();

    /** A new vector each call. */
    Vector getVelocity();

    void setVelocity(Vector velocity);

    boolean teleport(Location location);

    UUID getUniqueId();

    String getCustomName();

    void setCustomName(String name);

    boolean setPassenger(Entity passenger);

    void remove();

    /** False once removed. */
    boolean isValid();
}
