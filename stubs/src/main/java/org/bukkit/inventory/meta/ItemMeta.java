/* Stand-in for the Bukkit 1.8.8 API, which no registry serves: only what MoreBows calls. */
package org.bukkit.inventory.meta;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;

/** A display name and the enchantments of a stack. */
public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();

    /** Null without a name. */
    String getDisplayName();

    void setDisplayName(String name);

    boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction);

    boolean hasEnchant(Enchantment enchantment);

    Map<Enchantment, Integer> getEnchants();

    ItemMeta clone();
}
