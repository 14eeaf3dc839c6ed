/* Stand-in for the Bukkit 1.8.8 server, which no registry serves: only what MoreBows needs to run. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** Stand-in for an inventory: a player's 36 slots or a menu. It stores copies of what is put in. */
public class CraftInventory implements PlayerInventory {
    final String title;
    private final ItemStack[] slots;

    CraftInventory(int size, String title) {
        this.slots = new ItemStack[size];
        this.title = title;
    }

    private static ItemStack copy(ItemStack item) { return item == null ? null : item.clone(); }

    /** Whether the stack leaves its slot empty: none, AIR or no items. */
    static boolean empty(ItemStack item) { return item == null || item.getType() == Material.AIR || item.getAmount() <= 0; }

    @Override
    public int getSize() { return slots.length; }

    @Override
    public ItemStack getItem(int slot) { return slots[slot]; }

    @Override
    public void setItem(int slot, ItemStack item) { slots[slot] = copy(item); }

    @Override
    public void clear(int slot) { slots[slot] = null; }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = copy(items[i]);
            // A null element ends in a NullPointerException on this line in this stub, whereas
            // Bukkit's CraftInventory rejects null items up front with an
            // IllegalArgumentException.
            int max = item.getType().getMaxStackSize();
            for (int pass = 0; pass < 2; pass++) {
                for (int slot = 0; slot < slots.length && item.getAmount() > 0; slot++) {
                    boolean like = !empty(slots[slot]) && slots[slot].isSimilar(item);
                    if (pass == 0 ? !like : !empty(slots[slot])) continue;
                    int there = like ? slots[slot].getAmount() : 0;
                    int moved = Math.min(max - there, item.getAmount());
                    if (moved <= 0) continue;
                    ItemStack stack = copy(item);
                    stack.setAmount(there + moved);
                    slots[slot] = stack;
                    item.setAmount(item.getAmount() - moved);
                }
            }
            if (item.getAmount() > 0) left.put(i, item);
        }
        return left;
    }

    @Override
    public boolean contains(ItemStack item) {
        for (ItemStack slot : slots) {
            if (!empty(slot) && slot.equals(item)) return true;
        }
        return false;
    }

    @Override
    public boolean containsAtLeast(ItemStack item, int amount) {
        int found = 0;
        for (ItemStack slot : slots) {
            if (!empty(slot) && slot.isSimilar(item)) found += slot.getAmount();
        }
        return found >= amount;
    }

    @Override
    public int first(Material material) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (!empty(slots[slot]) && slots[slot].getType() == material) return slot;
        }
        return -1;
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int slot = 0; slot < slots.length; slot++) contents[slot] = copy(slots[slot]);
        return contents;
    }

    @Override
    public void setContents(ItemStack[] items) {
        // When given more items than there are slots, this stub silently drops the extra ones,
        // whereas Bukkit's CraftInventory throws an IllegalArgumentException.
        for (int slot = 0; slot < slots.length; slot++) slots[slot] = slot < items.length ? copy(items[slot]) : null;
    }

    /** The slots that hold something, one a line. */
    String describe(String indent) {
        StringBuilder text = new StringBuilder();
        for (int slot = 0; slot < slots.length; slot++) {
            if (!empty(slots[slot])) text.append(indent).append("slot ").append(slot).append(": ").append(slots[slot]).append('\n');
        }
        return text.toString();
    }
}
