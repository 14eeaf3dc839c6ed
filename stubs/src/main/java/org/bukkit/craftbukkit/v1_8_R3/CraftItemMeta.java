/* Stand-in for the Bukkit 1.8.8 server, which no registry serves: only what MoreBows needs to run. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for the meta that ItemStack hands out: equal when name and enchantments are. */
public class CraftItemMeta implements ItemMeta {
    private String displayName;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    @Override
    public boolean hasDisplayName() { return displayName != null; }

    @Override
    public String getDisplayName() { return displayName; }

    @Override
    public void setDisplayName(String name) { displayName = name; }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        return !Objects.equals(enchants.put(enchantment, level), level);
    }

    @Override
    public boolean hasEnchant(Enchantment enchantment) { return enchants.containsKey(enchantment); }

    @Override
    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }

    /** Whether it holds neither a name nor an enchantment. */
    public boolean isEmpty() { return displayName == null && enchants.isEmpty(); }

    @Override
    public CraftItemMeta clone() {
        CraftItemMeta copy = new CraftItemMeta();
        copy.displayName = displayName;
        copy.enchants = getEnchants();
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftItemMeta && Objects.equals(displayName, ((CraftItemMeta) o).displayName) && enchants.equals(((CraftItemMeta) o).enchants);
    }

    @Override
    public int hashCode() { return Objects.hash(displayName, enchants); }
}
