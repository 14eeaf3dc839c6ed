/* Stand-in for the Bukkit 1.8.8 server, which no registry serves: only what MoreBows needs to run. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.util.Vector;

/** Stand-in for the one world: flat ground at y 64 and the arrows that fly over it. */
public class CraftWorld implements World {
    static final double GROUND = 64;
    final List<CraftArrow> arrows = new ArrayList<>();
    private final CraftServer server;
    private final Random random = new Random();

    CraftWorld(CraftServer server) { this.server = server; }

    /** An arrow at the place, moving along the direction, scattered by spread, at speed blocks a tick. */
    @Override
    public CraftArrow spawnArrow(Location location, Vector direction, float speed, float spread) {
        Vector scatter = new Vector(random.nextGaussian(), random.nextGaussian(), random.nextGaussian()).multiply(0.0075 * spread);
        return arrow(location, direction.clone().normalize().add(scatter).multiply(speed));
    }

    CraftArrow arrow(Location location, Vector velocity) {
        CraftArrow arrow = new CraftArrow(server, location.clone());
        arrow.setVelocity(velocity);
        arrows.add(arrow);
        return arrow;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) { server.out.println("sound " + sound + " at " + location); }
}
