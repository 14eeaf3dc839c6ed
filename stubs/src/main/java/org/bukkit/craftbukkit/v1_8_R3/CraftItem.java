/* Stand-in for the Bukkit 1.8.8 server, which no registry serves: only what MoreBows needs to run. */
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** Stand-in for a stack lying on the ground, there only while a player picks it up. */
public class CraftItem extends CraftEntity implements Item {
    private final ItemStack stack;

    CraftItem(CraftServer server, Location location, ItemStack stack) {
        super(server, location);
        this.stack = stack;
    }

    @Override
    public ItemStack getItemStack() { return stack.clone(); }

    @Override
    public EntityType getType() { return EntityType.DROPPED_ITEM; }

    @Override
    public String getName() { return "Item"; }

    @Override
    public void remove() {}
}
