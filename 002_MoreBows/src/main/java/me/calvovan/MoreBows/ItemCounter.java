/*
 * Tells a player, on each item pickup, which custom bows they now hold enough ingredients for. The
 * constructor registers the listener and turns five recipes from the plugin config into arrays of
 * material stacks. Each recipe is stored as shape rows plus "key : id" ingredient lines, and each
 * stack's amount is how often that ingredient appears in the shape. The pickup handler tests every
 * array against the player's inventory plus the stack being picked up. The config must already
 * hold these recipe entries when the constructor runs.
 */
package me.calvovan.MoreBows;

import java.util.ArrayList;
import java.util.HashMap;

import me.calvovan.nmsreflection.NMSReflection;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

public class ItemCounter implements Listener{
	
	MoreBows plugin;
	/**
	 * Maps the name shown in the craft message to the summed ingredient stacks for that bow.
	 */
	HashMap<String, ItemStack[]> requiredItems = new HashMap<String, ItemStack[]>();

	ArrayList<ItemStack[]> requiredItemsList;
	ArrayList<String> bowNames;
	public ItemCounter(MoreBows plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		initRequiredItems("§3Backwards Bow", "backwardsBow");
		initRequiredItems("§5Enderbow", "enderBow");
		initRequiredItems("§3Shotgun", "shotgun");
		initRequiredItems("§8Sniper", "sniper");
		initRequiredItems("§cMinigun", "minigun");
		// Both lists are built from the same HashMap after the last put, so index i in
		// requiredItemsList and index i in bowNames refer to the same bow.
		requiredItemsList = new ArrayList<>(requiredItems.values());
		bowNames = new ArrayList<>(requiredItems.keySet());		
	}
	/**
	 * A bow is announced only when every one of its ingredient stacks is satisfied, and the
	 * message repeats on each later pickup while that stays true.
	 */
	@EventHandler
	public void onPlayerGetItem(PlayerPickupItemEvent ev){
		Player p = ev.getPlayer();
		// The event comes before the picked-up stack enters the inventory, so it is counted as well.
		ItemStack picked = ev.getItem().getItemStack();
		for(int bowIndex = 0; bowIndex < requiredItemsList.size(); bowIndex++){
			ItemStack[] items = requiredItemsList.get(bowIndex);
			int counter = 0;
			for(int i = 0; i < items.length; i++){
				// At least the required count, in one slot or spread over several.
				if(p.getInventory().containsAtLeast(items[i], items[i].getAmount() - (picked.isSimilar(items[i]) ? picked.getAmount() : 0))){
					// A matching picked stack lowers the amount still needed: the default shotgun
					// needs 5 gunpowder, so after picking up 2, three already in the inventory is
					// enough.
					counter++;
					System.out.println(counter);
				}
			}
			if(counter == items.length){
				p.sendMessage(ChatColor.GREEN + "YOU ARE NOW ABLE TO CRAFT A " + bowNames.get(bowIndex) + ChatColor.GREEN + " !");
			}
		}
	}
	
	/**
	 * Counts each key character in the shape rows, maps each key to its material, then sums the
	 * counts per material. The default ender bow rows "EPE", "PBP", "EPE" yield 4 eyes of ender, 4
	 * ender pearls and 1 bow.
	 */
	private void initRequiredItems(String bowName, String configPath){
		ArrayList<String> shape = (ArrayList<String>) plugin.getConfig().get(configPath + ".shape");
		String s = shape.get(0) + shape.get(1);
		
		// Only a third row is optional; the first two are always read.
		if(shape.size() == 3) s += shape.get(2);
		
		HashMap<Character, Integer> itemFreq = new HashMap<>();
		
		for(char character : s.toCharArray()){
			if(itemFreq.containsKey(character)){
				itemFreq.put(character, itemFreq.get(character) + 1);
			}
			else
				itemFreq.put(character, 1);
		}
		ArrayList<String> ingredients = (ArrayList<String>) plugin.getConfig().get(configPath + ".ingredients");
		
		HashMap<Character, ItemStack> itemMap = new HashMap<>();
		char[] key = new char[ingredients.size()];
		int keyIndex = 0;
		
		// Each line has the form "K : id": the first character is the key and the text after " : "
		// is the material id. Blank shape cells are counted in itemFreq but have no ingredient
		// line, so they add nothing.
		for(String ingredient : ingredients){
			key[keyIndex] = ingredient.charAt(0);
			ItemStack item = new ItemStack(NMSReflection.getMaterialByID(ingredient.split(" : ")[1]));
			itemMap.put(key[keyIndex], item);
			keyIndex++;
		}
		HashMap<ItemStack, Integer> amountMap = new HashMap<>();
		
		for(char c : key){
			// Two keys naming the same material add their counts into one entry.
			amountMap.merge(itemMap.get(c), itemFreq.get(c), Integer::sum);
		}
		
		ItemStack[] items = new ItemStack[amountMap.size()];
		ArrayList<ItemStack> itemList = new ArrayList<>(amountMap.keySet());
		ArrayList<Integer> amountList = new ArrayList<>(amountMap.values());
		
		// Both lists come from the same map, so equal indices pair a material with its count.
		for(int index = 0; index < amountMap.size(); index++){
			items[index] = new ItemStack(itemList.get(index).getType(), amountList.get(index));
		}
		requiredItems.put(bowName, items);
	}

}
