/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    PlayerInventory getInventory();

    ItemStack getItemInHand();

    ItemStack getItemOnCursor();

    void setItemOnCursor(ItemStack item);

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    /** Null when the opening was cancelled. */
    InventoryView openInventory(Inventory inventory);
}
