/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;

/** A display name and the enchantments of a stack. */
public class ItemMeta implements Cloneable {
    private String displayName;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    /** Null without a name. */
    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name; }

    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    public boolean hasEnchant(Enchantment enchantment) { return enchants.containsKey(enchantment); }

    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    public boolean isEmpty() { return displayName == null && enchants.isEmpty(); }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.enchants = getEnchants();
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) o).displayName) && enchants.equals(((ItemMeta) o).enchants);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, enchants); }
}
