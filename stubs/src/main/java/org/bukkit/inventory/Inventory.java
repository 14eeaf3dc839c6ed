/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/** An AIR stack or one of no items counts as an empty slot. */
public interface Inventory {
    int getSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack item);

    void clear(int slot);

    /** Fills like stacks first, then empty slots; returns what found no room. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /** Whether one slot holds exactly this stack, amount included. */
    boolean contains(ItemStack item);

    /** Whether the stacks like this one add up to at least amount items. */
    boolean containsAtLeast(ItemStack item, int amount);

    int first(Material material);

    /** Copies of the slots. */
    ItemStack[] getContents();

    void setContents(ItemStack[] items);
}
