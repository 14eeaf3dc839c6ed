/* Stand-in for the Bukkit 1.8.8 API, which no registry serves: only what MoreBows calls. */
package org.bukkit;

/** The materials MoreBows names. Only the bow doesn't stack. */
public enum Material {
    AIR, ARROW, BOW, COMPASS, DIAMOND_BLOCK, EMERALD, ENDER_PEARL, EYE_OF_ENDER, FEATHER, FERMENTED_SPIDER_EYE,
    IRON_BLOCK, IRON_INGOT, POISONOUS_POTATO, STAINED_GLASS_PANE, SULPHUR, THIN_GLASS;

    public int getMaxStackSize() { return this == BOW ? 1 : 64; }
}
