package me.calvovan.MoreBows;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * Listener that builds one fixed 18-slot menu: slots 0-4 hold the bows and every other slot holds
 * a placeholder pane.
 */
public class BowInventory implements Listener{
	private Inventory inv;
	private HashMap<Integer, ItemStack> bows = new HashMap<Integer, ItemStack>();
	private final ItemStack placeholder = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
	
	public BowInventory(Plugin plugin, boolean infinity) {
		// Each instance registers itself, so the click handler checks for its own inventory before
		// acting.
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
		this.inv = Bukkit.getServer().createInventory(null, 18, ChatColor.GREEN +"Bow Inventory");
		ItemStack backwardsBow = new ItemStack(Material.BOW);
		ItemStack enderBow = new ItemStack(Material.BOW);
		ItemStack shotgunBow = new ItemStack(Material.BOW);
		ItemStack sniperBow = new ItemStack(Material.BOW);
		ItemStack minigunBow = new ItemStack(Material.BOW);
		ItemMeta backwardsBowMT = backwardsBow.getItemMeta();
		ItemMeta enderBowMT = enderBow.getItemMeta();
		ItemMeta shotgunBowMT = shotgunBow.getItemMeta();
		ItemMeta sniperBowMT = sniperBow.getItemMeta();
		ItemMeta minigunBowMT = minigunBow.getItemMeta();
		// EventListener and ItemCounter find these bows by their coloured display names, so the
		// colour and text here must stay in step with those checks.
		backwardsBowMT.setDisplayName(ChatColor.DARK_AQUA + "Backwards Bow");
		enderBowMT.setDisplayName(ChatColor.DARK_PURPLE + "Enderbow");
		shotgunBowMT.setDisplayName(ChatColor.DARK_AQUA + "Shotgun");
		sniperBowMT.setDisplayName(ChatColor.DARK_GRAY + "Sniper");
		minigunBowMT.setDisplayName(ChatColor.RED + "Minigun");
		
		backwardsBow.setItemMeta(backwardsBowMT);
		enderBow.setItemMeta(enderBowMT);
		shotgunBow.setItemMeta(shotgunBowMT);
		sniperBow.setItemMeta(sniperBowMT);
		minigunBow.setItemMeta(minigunBowMT);
		
		// Enchantments are added after setItemMeta, because setting the meta fetched earlier would
		// replace the stack's enchantments.
		if(infinity){
			backwardsBow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
			enderBow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
			shotgunBow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
			sniperBow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
			minigunBow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
		}
		
		// The keys 0-4 double as slot numbers; both loops below rely on them running from 0 with
		// no gaps.
		bows.put(0, backwardsBow);
		bows.put(1, enderBow);
		bows.put(2, shotgunBow);
		bows.put(3, sniperBow);
		bows.put(4, minigunBow);
		
		for(int i = 0; i < bows.size(); i++) {
			this.inv.setItem(i, bows.get(i));
		}
		
		// Fills the remaining 13 slots (18 - 5) with the placeholder.
		for(int i = bows.size(); i < inv.getSize(); i++) {
			inv.setItem(i, placeholder);
		}
	}
	
	public void show(Player player) {
		player.openInventory(inv);
	}
	@EventHandler
	public void onInventoryClick(InventoryClickEvent ev) {
		
		if(!ev.getInventory().equals(inv)) return;

		// Raw slots 0-17 are this menu, and higher ones are the player's own inventory, where
		// clicks go through, as do negative ones outside the window. A bow click is cancelled and
		// gives the bow to the clicker's inventory or cursor, replacing only a bow of this menu
		// there; the player's own item stays on the cursor.
		if(ev.getRawSlot() >= 0 && ev.getRawSlot() < bows.size()) {
			ev.setCancelled(true);
			if(ev.isShiftClick()) {
				ev.getWhoClicked().getInventory().addItem(bows.get(ev.getRawSlot()));
			} else if(ev.getWhoClicked().getItemOnCursor().getType() == Material.AIR || bows.containsValue(ev.getWhoClicked().getItemOnCursor())) {
				ev.getWhoClicked().setItemOnCursor(bows.get(ev.getRawSlot()));
			}
		}
		
		// A placeholder click is cancelled, so panes can't be taken; a bow of this menu on the
		// cursor is put back, the player's own item stays.
		if(ev.getRawSlot() >= bows.size() && ev.getRawSlot() < inv.getSize()) {
			ev.setCancelled(true);
			if(bows.containsValue(ev.getWhoClicked().getItemOnCursor())) {
				ev.getWhoClicked().setItemOnCursor(new ItemStack(Material.AIR));
			}
		}
	}

}
