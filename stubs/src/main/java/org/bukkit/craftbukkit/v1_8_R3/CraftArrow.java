/* Stand-in for the Bukkit 1.8.8 server, which no registry serves: only what MoreBows needs to run. */
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

/**
 * Stand-in for a flying arrow. Each tick it moves by its velocity and gravity takes 0.05 from its
 * vertical speed; it stops on the ground or hits the first living player in its path.
 */
public class CraftArrow extends CraftEntity implements Arrow {
    private static int lastId;
    final int id = ++lastId;
    boolean landed;
    boolean removed;
    private ProjectileSource shooter;
    private boolean critical;

    CraftArrow(CraftServer server, Location location) { super(server, location); }

    void tick() {
        Vector step = getVelocity();
        double groundAt = step.getY() < 0 ? (CraftWorld.GROUND - location.getY()) / step.getY() : 2;
        CraftPlayer target = null;
        double hitAt = 2;
        for (CraftPlayer player : server.getOnlinePlayers()) {
            double at = player.hitAlong(location, step);
            // The shooter is never hit, while a Minecraft arrow can hit its shooter after five
            // ticks in the air.
            if (player != shooter && player.getHealth() > 0 && at < hitAt) {
                hitAt = at;
                target = player;
            }
        }
        double moved = Math.min(1, Math.min(groundAt, hitAt));
        location.add(step.clone().multiply(moved));
        // No air drag: Minecraft also multiplies an arrow's velocity by 0.99 each tick.
        velocity = step.add(new Vector(0, -0.05, 0));
        if (target != null && hitAt <= groundAt) {
            landed = true;
            server.callEvent(new ProjectileHitEvent(this));
            // A critical arrow gets no random extra damage here, unlike Minecraft.
            EntityDamageByEntityEvent damage = new EntityDamageByEntityEvent(this, target, Math.ceil(step.length() * 2));
            server.callEvent(damage);
            if (!damage.isCancelled()) {
                target.setHealth(Math.max(0, target.getHealth() - damage.getDamage()));
                remove();
            }
        } else if (groundAt <= 1) {
            landed = true;
            velocity = new Vector();
            server.callEvent(new ProjectileHitEvent(this));
        }
        carryPassenger();
    }

    @Override
    public EntityType getType() { return EntityType.ARROW; }

    @Override
    public String getName() { return "Arrow"; }

    @Override
    public ProjectileSource getShooter() { return shooter; }

    @Override
    public void setShooter(ProjectileSource shooter) { this.shooter = shooter; }

    @Override
    public boolean isCritical() { return critical; }

    @Override
    public void setCritical(boolean critical) { this.critical = critical; }

    @Override
    public void remove() {
        removed = true;
        getWorld().arrows.remove(this);
    }

    @Override
    public boolean isValid() { return !removed; }

    @Override
    public String toString() {
        return "arrow " + id + " " + getCustomName() + " at " + location + " velocity " + velocity + " shooter "
                + (shooter == null ? null : ((CraftEntity) shooter).getName()) + (critical ? " critical" : "") + (landed ? " landed" : " flying");
    }
}
