/* Stand-in for the Bukkit 1.8.8 server, which no registry serves: only what MoreBows needs to run. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

/** Stand-in for an entity of the world: its place, motion, name and what rides it. */
public abstract class CraftEntity implements Entity {
    final CraftServer server;
    final UUID uuid = UUID.randomUUID();
    Location location;
    Vector velocity = new Vector();
    CraftEntity passenger;
    CraftEntity vehicle;
    private String customName;

    CraftEntity(CraftServer server, Location location) {
        this.server = server;
        this.location = location;
    }

    @Override
    public CraftWorld getWorld() { return server.world; }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public Vector getVelocity() { return velocity.clone(); }

    @Override
    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }

    /** Leaves what it rides. */
    @Override
    public boolean teleport(Location location) {
        // No teleport event fires and the result is true even with a passenger aboard, where
        // Bukkit returns false.
        if (vehicle != null) vehicle.passenger = null;
        vehicle = null;
        this.location = location.clone();
        return true;
    }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public String getCustomName() { return customName; }

    @Override
    public void setCustomName(String name) { customName = name; }

    /**
     * A former passenger keeps its vehicle link, where Bukkit ejects it first.
     */
    @Override
    public boolean setPassenger(Entity entity) {
        passenger = (CraftEntity) entity;
        passenger.vehicle = this;
        carryPassenger();
        return true;
    }

    void carryPassenger() {
        if (passenger != null) {
            passenger.location = new Location(getWorld(), location.getX(), location.getY(), location.getZ(), passenger.location.getYaw(), passenger.location.getPitch());
        }
    }

    @Override
    public void sendMessage(String message) { server.out.println("[" + getName() + "] " + message); }

    @Override
    public boolean isValid() { return true; }

    @Override
    public boolean hasPermission(String permission) { return false; }
}
