/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftItemMeta;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/** The meta holds the name and the enchantments: getItemMeta gives a copy, setItemMeta stores one. */
public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private CraftItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) { this(type, amount, (short) 0); }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() { return type; }

    public void setType(Material type) { this.type = type; }

    public int getAmount() { return amount; }

    public void setAmount(int amount) { this.amount = amount; }

    public short getDurability() { return durability; }

    public void setDurability(short durability) { this.durability = durability; }

    /**
     * For AIR this gives an empty meta, while Bukkit gives null.
     */
    public ItemMeta getItemMeta() { return meta == null ? new CraftItemMeta() : meta.clone(); }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : (CraftItemMeta) itemMeta.clone();
        return true;
    }

    public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

    public void addEnchantment(Enchantment enchantment, int level) {
        // No check is made on the enchantment or level, while Bukkit throws for a level out of
        // range or an item the enchantment can't go on.
        ItemMeta changed = getItemMeta();
        changed.addEnchant(enchantment, level, false);
        meta = (CraftItemMeta) changed;
    }

    public boolean containsEnchantment(Enchantment enchantment) { return meta != null && meta.hasEnchant(enchantment); }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount, durability);
        copy.setItemMeta(meta);
        return copy;
    }

    /** Whether the two stack together: same type, wear and meta. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability && getItemMeta().equals(other.getItemMeta());
    }

    @Override
    public boolean equals(Object o) { return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount; }

    @Override
    public int hashCode() { return Objects.hash(type, amount, durability, getItemMeta()); }

    @Override
    public String toString() {
        ItemMeta m = getItemMeta();
        return type + " x" + amount + (m.getDisplayName() == null ? "" : " \"" + m.getDisplayName() + "\"")
                + (m.getEnchants().isEmpty() ? "" : " " + m.getEnchants()) + (durability == 0 ? "" : " wear " + durability);
    }
}
