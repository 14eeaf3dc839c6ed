package me.calvovan.MoreBows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import me.calvovan.nmsreflection.NMSReflection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class MoreBows extends JavaPlugin {
	
	//Variablen ---------------------------------------------------------------------------------
	
	int mgKnockback = 1;
	/**
	 * These start values match the config defaults and are overwritten by loadConfig.
	 */
	int arrowAmount = 15;
	
	boolean mgShake = false;
	
	ItemStack bow;
	ItemMeta backwardsBow;
	ItemMeta enderBow;
	ItemMeta shotgunBow;
	ItemMeta sniperBow;
	ItemMeta minigunBow;
	
	//Methoden ----------------------------------------------------------------------------------
	
	@Override
	public void onEnable() {
		super.onEnable();
		//CONFIG:
		loadConfig();
		//Eventlistener registrieren
		new EventListener(this);
		//Meldet, welche Bögen gecraftet werden können (liest die Rezepte aus der Config)
		new ItemCounter(this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		
		
		// Stays null when the console sends the command. Callers test for null to tell the two
		// apart.
		Player player = null;
		if(sender instanceof Player) {
			player = (Player)sender;
		}
		
		if(command.getName().equalsIgnoreCase("bow")) {
			
			//BOW:
			return this.bowCommand(args, sender, player);
			
		}else if(command.getName().equalsIgnoreCase("bowinv")) {
			
			//BOWINV:
			return this.bowinvCommand(player, sender, args);
		}
		
		return false;
	}
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command,
			String alias, String[] args) {
		
		if(command.getName().equalsIgnoreCase("bow")) {
			
			if(args.length == 1) {
				List<String> bowtypes = new ArrayList<String>();
				bowtypes.add("BACKWARDS");
				bowtypes.add("ENDER");
				bowtypes.add("SHOTGUN");
				bowtypes.add("SNIPER");
				bowtypes.add("MINIGUN");
				
				// Suggests bow types for the first argument, player names for the second, and
				// true/false for the infinity flag.
				return this.getValidArgs(bowtypes, args[0]);
				
			}else if(args.length == 2) {  //Wenn ein zweites Argument eingegeben wird:
				List<String> onlinePlayers = new ArrayList<String>();
				for(Player player : this.getServer().getOnlinePlayers()) {
					onlinePlayers.add(player.getName());
				}
				
				return this.getValidArgs(onlinePlayers, args[1]);
				
			}else if(args.length == 3) {  //Wenn ein drittes Argument eingegeben wird:
				List<String> booleanValues = new ArrayList<String>();
				booleanValues.add("true");
				booleanValues.add("false");
				
				return this.getValidArgs(booleanValues, args[2]);
			}
			
		}else if(command.getName().equalsIgnoreCase("bowinv")) {
			
			if(args.length == 1) {  //Bei erstem Argument:
				List<String> booleanValues = new ArrayList<String>();
				booleanValues.add("true");
				booleanValues.add("false");
				return this.getValidArgs(booleanValues, args[0]);
			}
		}
		
		// Null leaves completion to Bukkit's default, which suggests player names.
		return null;
	}

	@Override
	public void onDisable() {
		super.onDisable();
		//Effekte abbrechen (nur die eigenen)
		Bukkit.getServer().getScheduler().cancelTasks(this);
		//Rezepte entfernen (nur die der eigenen Bögen)
		List<ItemMeta> ownBows = Arrays.asList(this.backwardsBow, this.enderBow, this.shotgunBow, this.sniperBow, this.minigunBow);
		Iterator<Recipe> recipes = this.getServer().recipeIterator();
		while(recipes.hasNext()) {
			if(ownBows.contains(recipes.next().getResult().getItemMeta())) {
				recipes.remove();
			}
		}
	}
	
	//Command Methoden:
	public boolean bowCommand(String[] args, CommandSender sender, Player player) {
		
		ItemStack bow = new ItemStack(Material.BOW);
		ItemMeta bowMeta = bow.getItemMeta();
		Player empfaenger = null;
		
		String BOWTYPES = ChatColor.DARK_GREEN + "BACKWARDS, ENDER, SHOTGUN, SNIPER, MINIGUN";
		
		// Returning false makes Bukkit show the command's usage text.
		if(args.length == 0) {
			//Hilfe mit verfügbaren Bogentypen schicken!
			return false;
		}else if(args.length == 1 && player != null) {
			//Command von Spieler eingegeben
			empfaenger = player;
		}else if(args.length == 1 && player == null) {
			//Command von Konsole eingegeben -> Syntaxhilfe senden
			sender.sendMessage("Usage: /bow <type> <player> [true]");
			return true;
		}else if(args.length >= 2) {
			//Spieler ist durch den 2. Parameter festgelegt
						
			if(args[1].equals("@p") && player != null) {
				//Wenn @p genutzt wird
				empfaenger = player;
							
			}else if(!(this.getServer().getOnlinePlayers().contains(this.getServer().getPlayer(args[1])))) {
				//Nachricht senden, wenn Spieler offline oder ungültig
				sender.sendMessage(ChatColor.RED + "Dieser Spieler ist nicht online");
				return true;
							
			}else {
				//Spieler ist gültig und online:
				empfaenger = this.getServer().getPlayer(args[1]);
			}
		}//Spieler wurde festgelegt:
		
		//Fallunterscheidungen der Bogentypen:
		if(args[0].equalsIgnoreCase("backwards")) {
			
			// Permission is checked on the sender, not on the receiving player.
			if(sender.hasPermission("morebows.bow.backwards")) {
				bowMeta.setDisplayName(ChatColor.DARK_AQUA + "Backwards Bow");
				bow.setItemMeta(bowMeta);
			}else {
				this.sendPlayerNoPermMess(player);
				return false;
			}
			
		}else if(args[0].equalsIgnoreCase("ender")) {
			
			if(sender.hasPermission("morebows.bow.ender")) {
				bowMeta.setDisplayName(ChatColor.DARK_PURPLE + "Enderbow");
				bow.setItemMeta(bowMeta);
			}else {
				this.sendPlayerNoPermMess(player);
				return false;
			}
			
		}else if(args[0].equalsIgnoreCase("shotgun")) {
			
			if(sender.hasPermission("morebows.bow.shotgun")) {
				bowMeta.setDisplayName(ChatColor.DARK_AQUA + "Shotgun");
				bow.setItemMeta(bowMeta);
			}else {
				this.sendPlayerNoPermMess(player);
				return true;
			}
			
		}else if(args[0].equalsIgnoreCase("sniper")) {
			
			if(sender.hasPermission("morebows.bow.sniper")) {
				bowMeta.setDisplayName(ChatColor.DARK_GRAY + "Sniper");
				bow.setItemMeta(bowMeta);
			}else {
				this.sendPlayerNoPermMess(player);
				return true;
			}
			
		}else if(args[0].equalsIgnoreCase("minigun")) {
			
			if(sender.hasPermission("morebows.bow.minigun")) {
				bowMeta.setDisplayName(ChatColor.RED + "Minigun");
				bow.setItemMeta(bowMeta);
			}else {
				this.sendPlayerNoPermMess(player);
				return true;
			}
			
		}else {
			//Falsche Bogentypen:
			sender.sendMessage(ChatColor.DARK_RED + "Arguments for <type> : " + BOWTYPES);
			return true;
		}
		//Argument 2 (Spieler) wurde bereits zugewiesen!
		
		//Argument 3 (Infinity) abfragen:
		try {
			// When no third argument is given, args[2] throws and the catch below treats it as "no
			// infinity".
			if(args[2].equalsIgnoreCase("true") && sender.hasPermission("morebows.bow.infinity")) {
				
				// Level 1 is the only level Infinity takes.
				bow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
			}
		}catch(Exception e) {
			//Nix
		}
		
		//Bogen druff:
		empfaenger.getInventory().addItem(bow);
		return true;
	}
	
	public boolean bowinvCommand(Player player, CommandSender sender, String[] args) {
		
		// The console has no inventory to show, so only players can use this.
		if(player == null) {
			//Verhindern, dass Konsole den Befehl nutzt:
			sender.sendMessage("This command is only available for Players");
			return true;
			
		}else if(player.hasPermission("morebows.bowinv")) {
			//Wenn Spieler Berechtigunng hatt
			
			if(args.length == 0 || args[0].equalsIgnoreCase("false")) {
				//Wenn keine verzauberten Bögen angezeigt Werden sollen (Standard)
				BowInventory inv = new BowInventory(this, false);
				inv.show(player);
				return true;
			}else if(args[0].equalsIgnoreCase("true")) {
				//Wenn verzauberte Bögen angeziegt sollen (z.B. kein Infi)
				BowInventory inv = new BowInventory(this, true);
				inv.show(player);
				return true;
			}
			
		}
		return false;
	}
	
	//Rezeptmethoden
	
	private void loadConfig() {
		//Config laden
		this.saveConfig();
		
		//Rezepte für Mod-Bögen initialisieren
		this.bow = new ItemStack(Material.BOW);
		this.backwardsBow = this.bow.getItemMeta();
		this.enderBow = this.bow.getItemMeta();
		this.shotgunBow = this.bow.getItemMeta();
		this.sniperBow = this.bow.getItemMeta();
		this.minigunBow = this.bow.getItemMeta();
		
		//Namen für Mod-Bögen:
		this.backwardsBow.setDisplayName(ChatColor.DARK_AQUA + "Backwards Bow");
		this.enderBow.setDisplayName(ChatColor.DARK_PURPLE + "Enderbow");
		this.shotgunBow.setDisplayName(ChatColor.DARK_AQUA + "Shotgun");
		this.sniperBow.setDisplayName(ChatColor.DARK_GRAY + "Sniper");
		this.minigunBow.setDisplayName(ChatColor.RED + "Minigun");
		
		//Rezepte erstellen:
		this.bow.setItemMeta(this.backwardsBow);
		ShapedRecipe backwardsBowRecipe = new ShapedRecipe(this.bow);
		this.bow.setItemMeta(this.enderBow);
		ShapedRecipe enderBowRecipe = new ShapedRecipe(this.bow);
		this.bow.setItemMeta(this.shotgunBow);
		ShapedRecipe shotgunBowRecipe = new ShapedRecipe(this.bow);
		this.bow.setItemMeta(this.sniperBow);
		ShapedRecipe sniperBowRecipe = new ShapedRecipe(this.bow);
		this.bow.setItemMeta(this.minigunBow);
		ShapedRecipe minigunBowRecipe = new ShapedRecipe(this.bow);
		
		//Rezepte shapen:
		backwardsBowRecipe.shape(new String[] {"BC", "  "});
		backwardsBowRecipe.setIngredient('B', Material.BOW);
		backwardsBowRecipe.setIngredient('C', Material.COMPASS);
		
		enderBowRecipe.shape(new String[] {"EPE", "PBP", "EPE"});
		enderBowRecipe.setIngredient('E', Material.EYE_OF_ENDER);
		enderBowRecipe.setIngredient('P', Material.ENDER_PEARL);
		enderBowRecipe.setIngredient('B', Material.BOW);
		
		shotgunBowRecipe.shape(new String[] {"IGI", "GBG", "GIG"});
		shotgunBowRecipe.setIngredient('I', Material.IRON_BLOCK);
		shotgunBowRecipe.setIngredient('G', Material.SULPHUR); //GUNPOWDER
		shotgunBowRecipe.setIngredient('B', Material.BOW);
		
		sniperBowRecipe.shape(new String[] {"III", "GBG", "III"});
		sniperBowRecipe.setIngredient('I', Material.IRON_BLOCK);
		sniperBowRecipe.setIngredient('G', Material.THIN_GLASS);
		sniperBowRecipe.setIngredient('B', Material.BOW);
		
		minigunBowRecipe.shape(new String[] {"IID", "ABS", "IID"});
		minigunBowRecipe.setIngredient('D', Material.DIAMOND_BLOCK);
		minigunBowRecipe.setIngredient('B', Material.BOW);
		minigunBowRecipe.setIngredient('I', Material.IRON_INGOT);
		minigunBowRecipe.setIngredient('S', Material.EMERALD);
		minigunBowRecipe.setIngredient('A', Material.ARROW);
		
		//Rezepte in Config eintragen
		this.addRecipeToConfig("backwardsBow", backwardsBowRecipe);
		this.addRecipeToConfig("enderBow", enderBowRecipe);
		this.addRecipeToConfig("shotgun", shotgunBowRecipe);
		this.addRecipeToConfig("sniper", sniperBowRecipe);
		this.addRecipeToConfig("minigun", minigunBowRecipe);
		
		//Rezepte aus Config lesen:
		this.getServer().addRecipe(this.getRecipe("backwardsBow", this.backwardsBow));
		this.getServer().addRecipe(this.getRecipe("enderBow", this.enderBow));
		this.getServer().addRecipe(this.getRecipe("shotgun", this.shotgunBow));
		
		//Anzahl an Pfeilen im Config prüfen:
		if(!(this.getConfig().contains("shotgun.arrows"))) {
			this.getConfig().set("shotgun.arrows", 15);
		}
		this.getServer().addRecipe(this.getRecipe("sniper", this.sniperBow));
		
		//Miniguninformationen im Config prüfen:
		if(!(this.getConfig().contains("minigun.knockback"))) {
			// The knockback level used by the minigun, read back into mgKnockback below.
			this.getConfig().set("minigun.knockback", 1); //Knockback Level, default!
		}
		this.getServer().addRecipe(this.getRecipe("minigun", this.minigunBow));
		
		//Config auslesen:
		//MINIGUN:
		//true bzw. false ob der Bildschirm wackeln soll
		if(!(this.getConfig().contains("minigun.shake"))) {
			this.getConfig().set("minigun.shake", false); //Kamera wackelt nicht, default!
		}
		
		// Defaults are saved before the fields are read, so the fields always hold either the
		// saved config values or the defaults (15 arrows, knockback 1, no shake).
		this.saveConfig();
		
		//Recipe Members aktualisieren:
		this.mgKnockback = this.getConfig().getInt("minigun.knockback");
		this.mgShake = this.getConfig().getBoolean("minigun.shake");
		this.arrowAmount = this.getConfig().getInt("shotgun.arrows");
	}
	
	/**
	 * Matching is a case-insensitive prefix test. With empty text, the given list itself is
	 * returned rather than a filtered copy.
	 */
	private List<String> getValidArgs(List<String> possibleArgs, String enteredText){
		//Erzeugt eine (angepasste) Liste aus allen Strings in der übergebenen
		//Liste (possibleArgs), die mit dem übergebenen String anfangen
		
		List<String> validArgs = new ArrayList<String>();
		//Wenn bereits Argumente eingegeben wurden, nur diese in einer Liste anzeigen:
		if(!(enteredText.equals(""))) {
			for(String arg : possibleArgs) {
				if(arg.toLowerCase().startsWith(enteredText.toLowerCase())) {
				//Wenn bereits begonnen wurde, zu schreiben, in einer Liste anzeigen!
					validArgs.add(arg);
				}
			}
			return validArgs;
		}//Wenn noch nicht wurde, mögliche Argumente in einer Liste anzeigen:
		return possibleArgs;
	}
	
	private void sendPlayerNoPermMess(Player p) {
		p.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to " +
				"perform this command. Please contact the server administrators" +
				" if you belive that is in error.");
	}
	
	private void addRecipeToConfig(String path, ShapedRecipe r) {
		FileConfiguration config = this.getConfig();
		ArrayList<String> shape = new ArrayList<String>();
		ArrayList<String> ingredients = new ArrayList<String>();
		
		for(String row : r.getShape()) {
			shape.add(row);
		}
	
	
		// Sized to the whole ingredient map, so when a blank is present the last slot is left
		// unused.
		char[] keys = new char[r.getIngredientMap().size()];
		String[] materials = this.getMaterialIDsForRecipe(r);
		// A blank in a shape row maps to a null ingredient. When one exists, the first key in the
		// map's order is taken to be that blank, and the keys are shifted by one against
		// materials. For example, shape {"BC", "  "} gives three keys (B, C and space), so the
		// loop runs twice.
		if(r.getIngredientMap().containsValue(null)) {
			for(int i = 0; i < r.getIngredientMap().size() - 1; i++) {
				//erstes Element ignorieren, da null:
				keys[i] = (char) r.getIngredientMap().keySet().toArray()[i+1];
				ingredients.add(keys[i] + " : " + materials[i]);
				}
		}else {
			for(int i = 0; i < r.getIngredientMap().size(); i++) {
				keys[i] = (char) r.getIngredientMap().keySet().toArray()[i];
				ingredients.add(keys[i] + " : " + materials[i]);
				}
		}
			
		//Config überprüfen
		if(!(config.contains(path + ".shape"))) {
		config.set(path + ".shape", shape);
		}
		if(!(config.contains(path + ".ingredients"))) {
		config.set(path + ".ingredients", ingredients);
		}
		this.saveConfig();
	}
	
	/**
	 * Each name at index i is paired with key i of the ingredient map, so the order here must
	 * follow the map's key order rather than the letters in the shape. Returns null when the
	 * display name matches none of the five bows.
	 */
	private String[] getMaterialIDsForRecipe(ShapedRecipe recipe) { //Nur für diese Klasse
		//Returns a String Array with all Items of Recipe as Strings (no auto shift)
		//Each result may be different to Itemtype!
		//In this case for Mod Bows only!
		
		String name = recipe.getResult().getItemMeta().getDisplayName();
		String[] materials = null;
		if(name.contains("Backwards Bow")) {
			//Backwards:
			//	BC			B=Bow C=Compass
			//	  
			materials = new String[recipe.getIngredientMap().size()];
			// The array is sized to the ingredient map, which includes the blank key, so index 2
			// stays null.
			materials[0] = "bow";
			materials[1] = "compass";
		}else if(name.contains("Enderbow")) {
			//Ender:
			//	EPE			E=Eye of Ender P=Ender Pearl B=Bow
			//	PBP
			//	EPE
			materials = new String[recipe.getIngredientMap().size()];
			materials[0] = "ender_pearl";
			materials[1] = "bow";
			materials[2] = "ender_eye";
		}else if(name.contains("Shotgun")) {
			//Shotgun:
			//	IGI			I=Iron Block G=Gunpowder B=Bow
			//  GBG
			//	GIG
			materials = new String[recipe.getIngredientMap().size()];
			materials[0] = "bow";
			materials[1] = "gunpowder";
			materials[2] = "iron_block";
		}else if(name.contains("Sniper")) {
			//Sniper:
			//	III			I=Iron Block G=Glass Pane
			//	GBG         B=Bow
			//  III
			materials = new String[recipe.getIngredientMap().size()];
			materials[0] = "bow";
			materials[1] = "glass_pane";
			materials[2] = "iron_block";
		}else if(name.contains("Minigun")) {
			//Minigun:
			//	IID
			//	ABS
			//  IID
			materials = new String[recipe.getIngredientMap().size()];
			materials[0] = "arrow";
			materials[1] = "bow";
			materials[2] = "emerald";
			materials[3] = "diamond_block";
			materials[4] = "iron_ingot";
		}
		
		return materials;
	}
	
	private ShapedRecipe getRecipe(String path, ItemMeta bowMeta) {
	
		ItemStack bow = new ItemStack(Material.BOW);
		bow.setItemMeta(bowMeta);
		ShapedRecipe recipe = new ShapedRecipe(bow);
		
		//Config Beziehung initialisieren
		FileConfiguration config = this.getConfig();
		
		//SHAPE START
		List<?> shapeLs = config.getList(path + ".shape");
		// Each list element becomes one shape row, so a list of three strings gives a three-row
		// recipe.
		String[] shape = new String[shapeLs.size()];
		for(int i = 0; i < shapeLs.size(); i++) {
			shape[i] = shapeLs.get(i).toString();
		}
		//SHAPE END
		
		recipe.shape(shape);
		
		//INGREDIENTS START
		List<?> ingredientsLs = config.getList(path + ".ingredients");
		
		// -> Schlüssel(bst.) : Material
		char[] keys = new char[ingredientsLs.size()];
		String[] ids = new String[ingredientsLs.size()];
			
		for(int i = 0; i < ingredientsLs.size(); i++) {
			String ingredient = ingredientsLs.get(i).toString();
			
			// Each config entry must have the form "K : name". The first character is the shape
			// key, and the text after " : " is the material name.
			keys[i] = ingredient.charAt(0); // Buchstabe (Schlüssel)
			ids[i] = ingredient.split(" : ")[1]; //Materialname
			
			// Only IllegalArgumentException is caught. The ingredient is skipped and the recipe is
			// still returned and registered with that key unset.
			try {
				recipe.setIngredient(keys[i],NMSReflection.getMaterialByID(ids[i]));
			}catch(IllegalArgumentException e) {
				this.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Could not load the configurated Recipes!");
				this.getServer().getConsoleSender().sendMessage(ChatColor.RED + "Make sure that there aren't any formatting mistakes!");
			}
			
		}
		//INGREDIENTS END
		return recipe;
		
	}
	
}
