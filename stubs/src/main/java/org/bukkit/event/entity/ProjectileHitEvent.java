/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;

public class ProjectileHitEvent extends Event {
    private final Projectile entity;

    public ProjectileHitEvent(Projectile entity) { this.entity = entity; }

    public Projectile getEntity() { return entity; }
}
