/* Stand-in for the Bukkit 1.8.8 server, which no registry serves: only what MoreBows needs to run. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.util.Vector;

/** Stand-in for a player on the server: 0.6 wide and 1.8 tall, eyes 1.62 above the feet. */
public class CraftPlayer extends CraftEntity implements Player {
    final CraftInventory inventory = new CraftInventory(36, "Inventory");
    final Set<String> permissions = new HashSet<>();
    final List<PotionEffect> effects = new ArrayList<>();
    final String name;
    final EntityPlayer handle = new EntityPlayer(this);
    boolean op;
    boolean sneaking;
    int heldSlot;
    Inventory openInventory;
    ItemStack cursor = new ItemStack(Material.AIR);
    private GameMode gameMode = GameMode.SURVIVAL;
    private double health = 20;

    CraftPlayer(CraftServer server, String name) {
        super(server, new Location(server.world, 0.5, CraftWorld.GROUND, 0.5));
        this.name = name;
    }

    public EntityPlayer getHandle() { return handle; }

    /**
     * Draws and lets go of the held bow. The arrow leaves the eyes at 3 x force blocks a tick; the
     * test made before the event decides whether the shot uses an arrow.
     */
    void shoot(float force) {
        ItemStack bow = getItemInHand();
        boolean usesArrow = gameMode != GameMode.CREATIVE && !bow.containsEnchantment(Enchantment.ARROW_INFINITE);
        if (bow.getType() != Material.BOW || usesArrow && inventory.first(Material.ARROW) < 0) {
            sendMessage("can't shoot");
            return;
        }
        // The arrow flies exactly along the look with no random spread, and Power, Punch or Flame
        // change nothing, unlike Minecraft.
        CraftArrow arrow = getWorld().arrow(getEyeLocation(), getLocation().getDirection().multiply(3 * force));
        arrow.setShooter(this);
        arrow.setCritical(force >= 1);
        EntityShootBowEvent shot = new EntityShootBowEvent(this, bow, arrow);
        server.callEvent(shot);
        if (shot.isCancelled()) {
            arrow.remove();
            return;
        }
        if (gameMode != GameMode.CREATIVE) {
            PlayerItemDamageEvent wear = new PlayerItemDamageEvent(this, getItemInHand());
            server.callEvent(wear);
            // The bow never breaks here, while Minecraft destroys it once its wear passes 384.
            if (!wear.isCancelled()) wear.getItem().setDurability((short) (wear.getItem().getDurability() + 1));
        }
        int arrows = inventory.first(Material.ARROW);
        if (usesArrow && arrows >= 0) inventory.getItem(arrows).setAmount(inventory.getItem(arrows).getAmount() - 1);
    }

    /** Where along the step from the place the path meets this player's box, 2 if it doesn't. */
    double hitAlong(Location from, Vector step) {
        double[] start = { from.getX(), from.getY(), from.getZ() };
        double[] move = { step.getX(), step.getY(), step.getZ() };
        double[] low = { location.getX() - 0.3, location.getY(), location.getZ() - 0.3 };
        double[] high = { location.getX() + 0.3, location.getY() + 1.8, location.getZ() + 0.3 };
        double enter = 0, exit = 1;
        for (int axis = 0; axis < 3; axis++) {
            if (move[axis] == 0) {
                if (start[axis] < low[axis] || start[axis] > high[axis]) return 2;
                continue;
            }
            double a = (low[axis] - start[axis]) / move[axis], b = (high[axis] - start[axis]) / move[axis];
            enter = Math.max(enter, Math.min(a, b));
            exit = Math.min(exit, Math.max(a, b));
        }
        return enter <= exit ? enter : 2;
    }

    @Override
    public EntityType getType() { return EntityType.PLAYER; }

    @Override
    public String getName() { return name; }

    /**
     * An op gets every permission and others only those added by perm, while Bukkit follows each
     * permission's default.
     */
    @Override
    public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

    @Override
    public double getHealth() { return health; }

    /**
     * Any value is taken, where Bukkit throws IllegalArgumentException outside 0 to the maximum
     * health.
     */
    @Override
    public void setHealth(double health) { this.health = health; }

    /**
     * No damage event fires and creative mode gives no protection, unlike Bukkit.
     */
    @Override
    public void damage(double amount) { health = Math.max(0, health - amount); }

    /**
     * Sneaking doesn't lower the eyes, while Minecraft puts them 0.08 lower.
     */
    @Override
    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    /**
     * An effect type already present is added again, where Bukkit refuses it.
     */
    @Override
    public boolean addPotionEffects(Collection<PotionEffect> added) { return effects.addAll(added); }

    @Override
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
        CraftArrow arrow = getWorld().arrow(getEyeLocation(), velocity);
        arrow.setShooter(this);
        return projectile.cast(arrow);
    }

    @Override
    public CraftInventory getInventory() { return inventory; }

    @Override
    public ItemStack getItemInHand() {
        ItemStack held = inventory.getItem(heldSlot);
        return held == null ? new ItemStack(Material.AIR) : held;
    }

    @Override
    public ItemStack getItemOnCursor() { return cursor; }

    @Override
    public void setItemOnCursor(ItemStack item) { cursor = item == null ? new ItemStack(Material.AIR) : item.clone(); }

    @Override
    public GameMode getGameMode() { return gameMode; }

    /**
     * No PlayerGameModeChangeEvent fires, unlike Bukkit.
     */
    @Override
    public void setGameMode(GameMode mode) { gameMode = mode; }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        InventoryOpenEvent open = new InventoryOpenEvent(this);
        server.callEvent(open);
        if (open.isCancelled()) return null;
        openInventory = inventory;
        return new InventoryView() {};
    }

    @Override
    public boolean isSneaking() { return sneaking; }

    /** Until the player quits. */
    @Override
    public boolean isOnline() { return server.players.containsValue(this); }

    @Override
    public void updateInventory() {}

    @Override
    public void remove() {}

    @Override
    public String toString() {
        return name + " at " + location + " yaw " + location.getYaw() + " pitch " + location.getPitch() + " velocity " + velocity + " " + gameMode
                + " health " + health + " effects " + effects + (sneaking ? " sneaking" : "") + (vehicle == null ? "" : " riding arrow " + ((CraftArrow) vehicle).id)
                + "\n  open " + (openInventory == null ? "nothing" : ((CraftInventory) openInventory).title + "\n" + ((CraftInventory) openInventory).describe("    "))
                + "\n  cursor " + (CraftInventory.empty(cursor) ? "empty" : cursor) + "\n" + inventory.describe("  ");
    }
}
