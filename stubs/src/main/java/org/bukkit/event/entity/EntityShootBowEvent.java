/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class EntityShootBowEvent extends Event {
    private final LivingEntity entity;
    private final ItemStack bow;
    private final Entity projectile;

    /**
     * Unlike Bukkit's event, this one carries no force, and its projectile can't be replaced.
     */
    public EntityShootBowEvent(LivingEntity entity, ItemStack bow, Entity projectile) {
        this.entity = entity;
        this.bow = bow;
        this.projectile = projectile;
    }

    public LivingEntity getEntity() { return entity; }

    public EntityType getEntityType() { return entity.getType(); }

    public ItemStack getBow() { return bow; }

    public Entity getProjectile() { return projectile; }
}
