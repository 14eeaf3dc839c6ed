/* Stand-in for the Bukkit 1.8.8 API, which no registry serves: only what MoreBows calls. */
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Collection<? extends Player> getOnlinePlayers();

    Player getPlayer(String name);

    boolean addRecipe(Recipe recipe);

    Iterator<Recipe> recipeIterator();

    ConsoleCommandSender getConsoleSender();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    UnsafeValues getUnsafe();
}
