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

/**
 * On each pickup, tells the player about every bow whose listed ingredients are all in their
 * inventory.
 */
public class ItemCounter implements Listener {

	MoreBows plugin;

	HashMap<String, ItemStack[]> requiredItems = new HashMap<>();
	ArrayList<ItemStack[]> requiredItemsList;
	ArrayList<String> bowNames;

	public ItemCounter (MoreBows plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);

		//Initialize it
		initRequiredItems("§3Backwards Bow", "backwardsBow");
		initRequiredItems("§5Enderbow", "enderBow");
		initRequiredItems("§3Shotgun", "shotgun");
		initRequiredItems("§8Sniper", "sniper");
		initRequiredItems("§cMinigun", "minigun");

		// Both lists come from the same unchanged map, so index a in requiredItemsList
		// matches index a in bowNames.
		requiredItemsList = new ArrayList<ItemStack[]>(requiredItems.values());
		bowNames = new ArrayList<String>(requiredItems.keySet());
	}

	@EventHandler
	public void onPlayerGetItem(PlayerPickupItemEvent ev){
		Player p = ev.getPlayer();
		// The event comes before the picked-up stack enters the inventory, so it is counted as well.
		ItemStack picked = ev.getItem().getItemStack();

		for(int a = 0; a < requiredItemsList.size(); a++){
			ItemStack[] items = requiredItemsList.get(a);

			int counter = 0;

			for(int i = 0; i < items.length; i++){
				// At least the required count, in one slot or spread over several.
				if(p.getInventory().containsAtLeast(items[i], items[i].getAmount() - (picked.isSimilar(items[i]) ? picked.getAmount() : 0))){
					counter++;
					System.out.println(counter);
				}	
			}
			if(counter == items.length){

				// The bow name carries its own colour codes, so green is set again after it.
				p.sendMessage(ChatColor.GREEN + "YOU ARE NOW ABLE TO CRAFT A " + bowNames.get(a) + ChatColor.GREEN + " !");
			}
		}
	}

	/**
	 * Reads the recipe shape and ingredients from the config and stores the items with their required amounts for the bow
	 * @param bowName The display name used as key for the required items
	 * @param configPath The path used for retrieving the ingredients and shape
	 */
	private void initRequiredItems(String bowName, String configPath){
		// The shape must have at least two rows; a third row is optional.
		ArrayList<String> shape = (ArrayList<String>) plugin.getConfig().get(configPath + ".shape");
		String s = shape.get(0) + shape.get(1);

		if(shape.size() == 3){
			//Has 3 rows
			s += shape.get(2);
		}

		// Counts each shape character; for example, rows "ABA" and "ACA" give A=4, B=1, C=1.
		HashMap<Character, Integer> itemFreq = new HashMap<>();
		for(char character : s.toCharArray()){
			if(itemFreq.containsKey(character)){
				itemFreq.put(character, itemFreq.get(character) + 1);
			}else{
				itemFreq.put(character, 1);
			}
		}

		ArrayList<String> ingredients = (ArrayList<String>) plugin.getConfig().get(configPath + ".ingredients");

		HashMap<Character, ItemStack> itemMap = new HashMap<>();

		char[] key  = new char[ingredients.size()];

		int a = 0;
		for(String ingredient : ingredients){
			key[a] = ingredient.charAt(0);
			//Entries start with the shape character, the material id follows after " : "
			ItemStack item = new ItemStack(NMSReflection.getMaterialByID(ingredient.split(" : ")[1]));
			itemMap.put(key[a], item);
			a++;
		}
		// The map is keyed by stack, so two shape characters with the same material share one
		// entry, and their counts are added.
		HashMap<ItemStack, Integer> amountMap = new HashMap<>();

		for(char c : key){
			amountMap.merge(itemMap.get(c), itemFreq.get(c), Integer::sum);
		}
		ItemStack[] items = new ItemStack[amountMap.size()];

		ArrayList<ItemStack> itemList = new ArrayList<ItemStack>(amountMap.keySet());

		// keySet and values of the same map iterate in matching order, so index b pairs an item
		// with its amount.
		ArrayList<Integer> amountList = new ArrayList<Integer>(amountMap.values());

		for(int b = 0; b < amountMap.size(); b++){
			items[b] = new ItemStack(itemList.get(b).getType(), amountList.get(b));
		}
		requiredItems.put(bowName, items);
	}
}
