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

/**
 * Builds one shared 18-slot menu holding the MoreBows bows, and hands out a copy of a bow when its
 * slot is clicked.
 */
public class BowInventory implements Listener
{
    private Inventory inv;
    private HashMap<Integer, ItemStack> bows = new HashMap<Integer, ItemStack>();
    /**
     * Filler for every slot after the last bow, so only the bow slots hold anything that can be
     * taken.
     */
    private final ItemStack PLACEHOLDER = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
    private final ItemMeta PLACEHOLDERMT = PLACEHOLDER.getItemMeta();
    
    public BowInventory(MoreBows p, boolean infinity) 
    {
        // A blank space as the display name keeps the filler from showing its default item name.
        PLACEHOLDERMT.setDisplayName(" ");
        PLACEHOLDER.setItemMeta(PLACEHOLDERMT);
        Bukkit.getServer().getPluginManager().registerEvents(this, p);
        inv = Bukkit.getServer().createInventory(null, 18, "" + ChatColor.GREEN + "Bow Inventory");
        
        ItemStack backwardsBow = new ItemStack(Material.BOW);
        ItemStack enderBow = new ItemStack(Material.BOW);
        ItemStack shotgunBow = new ItemStack(Material.BOW);
        ItemStack sniperBow = new ItemStack(Material.BOW);
        ItemStack minigunBow = new ItemStack(Material.BOW);
        ItemStack bowcamBow = new ItemStack(Material.BOW);
        ItemStack poisonBow = new ItemStack(Material.BOW);
        
        backwardsBow.setItemMeta(p.backwardsBow);
        enderBow.setItemMeta(p.enderBow);
        shotgunBow.setItemMeta(p.shotgunBow);
        sniperBow.setItemMeta(p.sniperBow);
        minigunBow.setItemMeta(p.minigunBow);
        bowcamBow.setItemMeta(p.bowcamBow);
        poisonBow.setItemMeta(p.poisonBow);
        
        // Infinity is added after setItemMeta, because setting the meta afterwards would replace
        // the enchantments stored in it.
        if(infinity)
        {
            backwardsBow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
            enderBow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
            shotgunBow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
            sniperBow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
            minigunBow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
            bowcamBow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
            poisonBow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
        }
        
        // Keys must run 0..n-1 without gaps, because the loops below and the click handler use
        // each key as the slot index.
        bows.put(0, backwardsBow);
        bows.put(1, enderBow);
        bows.put(2, shotgunBow);
        bows.put(3, sniperBow);
        bows.put(4, minigunBow);
        bows.put(5, bowcamBow);
        bows.put(6, poisonBow);
        
        for(int i=0;i<bows.size();i++)
        {
            inv.setItem(i, bows.get(i));
        }
        
        for(int i=bows.size();i<inv.getSize();i++)
        {
            inv.setItem(i, PLACEHOLDER);
        }
   }
    
   public void show(Player p)
   {
       p.openInventory(this.inv);
   }
   
   @EventHandler
   public void onInventoryClick(InventoryClickEvent ev)
   {
       // Only clicks in this plugin's own menu instance are handled; every other inventory is left
       // alone.
       if(!ev.getInventory().equals(this.inv)) return;
       // Raw slots count the top menu first, so raw slots 0..6 are the bow slots and never the
       // player's own inventory; negative ones lie outside the window.
       if(ev.getRawSlot() >= 0 && ev.getRawSlot() < this.bows.size())
       {
           // Cancelling keeps the stored bow in the menu; the player gets the stack from the map
           // instead, on the cursor only where it is empty or holds a bow of this menu.
           ev.setCancelled(true);
           if(ev.isShiftClick())
           {
               ev.getWhoClicked().getInventory().addItem(this.bows.get(ev.getRawSlot()));
            }
           else if(ev.getWhoClicked().getItemOnCursor().getType() == Material.AIR || this.bows.containsValue(ev.getWhoClicked().getItemOnCursor())) ev.getWhoClicked().setItemOnCursor(this.bows.get(ev.getRawSlot()));
       }
       // Filler slots cannot be taken, and a bow of this menu on the cursor is put back; the
       // player's own item stays. Raw slots at or past 18 belong to the player's inventory and
       // are not touched.
       if(ev.getRawSlot() >= this.bows.size() && ev.getRawSlot() < this.inv.getSize())
       {
           ev.setCancelled(true);
           if(this.bows.containsValue(ev.getWhoClicked().getItemOnCursor())) ev.getWhoClicked().setItemOnCursor(new ItemStack(Material.AIR));
       }
   }
}
