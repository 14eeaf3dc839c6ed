/*
 * Main plugin class for seven custom bows. On enable, loadConfig gives each type a named bow meta
 * and writes default recipe shapes and ingredients into the config where missing. It then
 * registers recipes rebuilt from the config and reads the shotgun, minigun and poison tuning
 * values; only then are EventListener and ItemCounter created, the latter reading those recipe
 * entries. /bow puts a bow carrying one of the metas into the sender's or a named player's
 * inventory, /bowinv opens a BowInventory, and tab completion filters fixed choices by prefix. On
 * disable, tasks are cancelled and this plugin's bow recipes are removed.
 */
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

public class MoreBows extends JavaPlugin{
	
	/**
	 * These three starting values are overwritten in loadConfig from minigun.knockback,
	 * shotgun.arrows and minigun.shake.
	 */
	protected int mgKnockback = 1;
	protected int arrowAmount = 15;
	protected boolean mgShake = false;
	/**
	 * Scratch stack used only in loadConfig; its meta is swapped before each default recipe is
	 * constructed.
	 */
	private ItemStack bow;
    /**
     * One meta per bow type, each a plain bow meta with its own colored display name; bowCommand
     * applies them and onDisable matches recipes against them.
     */
    protected ItemMeta backwardsBow;
    protected ItemMeta enderBow;
    protected ItemMeta shotgunBow;
    protected ItemMeta sniperBow;
    protected ItemMeta minigunBow;
    protected ItemMeta bowcamBow;
    protected ItemMeta poisonBow;

    /**
     * Set from shotgun.damagePerArrow in loadConfig.
     */
    protected double arrowDamage;
    /**
     * Set from poisonBow.requiredArrows and clamped to the range 1 to 64 in loadConfig.
     */
    protected int pbRequiredArrows;
  
    /**
     * Colored "[MoreBows] " prefix placed before console messages.
     */
    public static final String MBCHATPRE = ChatColor.GREEN + "[" + ChatColor.BLUE + "MoreBows" + ChatColor.DARK_GREEN + "] " + ChatColor.RESET;
    
    /**
     * Upper-case type names offered by tab completion and listed in the unknown-type message;
     * bowCommand compares case-insensitively, so "sniper" and "SNIPER" both match.
     */
    ArrayList<String> bowtypes = new ArrayList<String>();
    
    @Override
    public void onEnable() {
            super.onEnable();
            loadConfig();
            new EventListener(this);
            bowtypes.add("BACKWARDS");
            bowtypes.add("ENDER");
            bowtypes.add("SHOTGUN");
            bowtypes.add("SNIPER");
            bowtypes.add("MINIGUN");
            bowtypes.add("BOWCAM");
            bowtypes.add("POISON");
            // Reads the recipes that loadConfig wrote, for the craft notice on pickup.
            new ItemCounter(this);
    }
    
    /**
     * player stays null when the console sends the command, and each handler must cope with that.
     * A false return makes Bukkit print the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
            Player player = null;
            if(sender instanceof Player)
                    player = (Player)sender;           
                           
            if(command.getName().equalsIgnoreCase("bow")){
            	return bowCommand(args, sender, player);
            }
            if(command.getName().equalsIgnoreCase("bowinv")){
            	return bowinvCommand(player, sender, args);
            }
            return false;
    }

    /**
     * Completes /bow <type> <player> <true|false> and /bowinv <true|false> argument by argument;
     * every other case returns null, which leaves completion to the server default.
     */
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args){
    	if(command.getName().equalsIgnoreCase("bow")){
    		if(args.length == 1){
    			return getValidArgs(bowtypes, args[0]);
    		}
    		if(args.length == 2){
    			// Only players online at this moment are offered.
    			ArrayList<String> onlinePlayers = new ArrayList<String>();
    			for(Player p : this.getServer().getOnlinePlayers())
    				onlinePlayers.add(p.getName());    			
    			return getValidArgs(onlinePlayers, args[1]);
    		}
    		if(args.length == 3){
    			ArrayList<String> booleanValues = new ArrayList<String>();
    			booleanValues.add("true");
    			booleanValues.add("false");
    			
    			return getValidArgs(booleanValues, args[2]);
    		}
    	}    	
    	if(command.getName().equalsIgnoreCase("bowinv") && args.length == 1){
    		ArrayList<String> booleanValues = new ArrayList<String>();
			booleanValues.add("true");
			booleanValues.add("false");
			
			return getValidArgs(booleanValues, args[0]);
    	}
    	return null;
    }
    
    @Override
    public void onDisable() {
            super.onDisable();
            // Stops every task scheduled under this plugin.
            Bukkit.getServer().getScheduler().cancelTasks(this);
            // Only the recipes of this plugin's bows are removed; the standard and other plugins'
            // recipes stay.
            List<ItemMeta> ownBows = Arrays.asList(backwardsBow, enderBow, shotgunBow, sniperBow, minigunBow, bowcamBow, poisonBow);
            Iterator<Recipe> recipes = getServer().recipeIterator();
            while(recipes.hasNext())
            {
                // A recipe goes when its result meta equals one of the seven stored metas;
                // removing through the iterator keeps the loop valid.
                if(ownBows.contains(recipes.next().getResult().getItemMeta()))
                    recipes.remove();
            }
    }
    
    public boolean bowCommand(String[] args, CommandSender sender, Player player){
    	ItemStack bow = new ItemStack(Material.BOW);
        Player empfaenger = null;
    	
    	// Joins the type names with commas, e.g. "BACKWARDS, ENDER, SHOTGUN, ...", for the message
    	// shown on an unknown type.
    	StringBuilder sb = new StringBuilder(ChatColor.DARK_GREEN+"");
    	 for (int i = 0; i < bowtypes.size(); i++) {
             if (i > 0)
             {
                 sb.append(", ");
             }

             sb.append(bowtypes.get(i));
         }
    	 String BOWTYPES = sb.toString();
    	 
    	if (args.length == 0) {
            return false;
    	}
        else if (args.length == 1 && player != null)
        {
            empfaenger = player;
        }
        else if (args.length == 1 && player == null)
        {
            sender.sendMessage("Usage: /bow <type> <player> [true]");
            return true;
        }
        else if (args.length >= 2)
        {
            // "@p" means the sender only when the sender is a player; from the console it is
            // looked up like any other name.
            if (args[1].equals("@p") && player != null)
            {
                empfaenger = player;
            }
            else if (!getServer().getOnlinePlayers().contains(getServer().getPlayer(args[1])))
            {
                // getPlayer gives null when no online player matches the name, and the online list
                // never contains null, so an unknown name ends here.
                sender.sendMessage(ChatColor.RED + "Dieser Spieler ist nicht online");
                return true;
            }
            else
            {
                empfaenger = getServer().getPlayer(args[1]);
            }
        }

        // Each type needs its own morebows.bow.<type> permission. The given item is always plain
        // BOW material; only the stored meta marks which bow it is.
        if (args[0].equalsIgnoreCase("backwards"))
        {
            if (!sender.hasPermission("morebows.bow.backwards"))
            {
            	sendPlayerNoPermMess(player);
                return false;
            }
            bow.setItemMeta(this.backwardsBow);
        }
        else if (args[0].equalsIgnoreCase("ender"))
        {
            if (!sender.hasPermission("morebows.bow.ender"))
            {
            	sendPlayerNoPermMess(player);
                return false;
            }
            bow.setItemMeta(this.enderBow);
        }
        else if (args[0].equalsIgnoreCase("shotgun"))
        {
            if (!sender.hasPermission("morebows.bow.shotgun"))
            {
            	sendPlayerNoPermMess(player);
                return true;
            }
            bow.setItemMeta(this.shotgunBow);
        }
        else if (args[0].equalsIgnoreCase("sniper"))
        {
            if (!sender.hasPermission("morebows.bow.sniper"))
            {
            	sendPlayerNoPermMess(player);
                return true;
            }
            bow.setItemMeta(this.sniperBow);
        }
        else if (args[0].equalsIgnoreCase("minigun"))
        {
            if (sender.hasPermission("morebows.bow.minigun"))
            {
                bow.setItemMeta(this.minigunBow);
            } else {
            	sendPlayerNoPermMess(player);
            	return true;
            }
        }
        else if (args[0].equalsIgnoreCase("bowcam"))
        {
            if (sender.hasPermission("morebows.bow.bowcam"))
            {
                bow.setItemMeta(this.bowcamBow);
            } else {
            	sendPlayerNoPermMess(player);
            	return true;
            }
        }
        else if (args[0].equalsIgnoreCase("poison"))
        {
            if (sender.hasPermission("morebows.bow.poison"))
            {
                bow.setItemMeta(this.poisonBow);
            }
            else
            {
            	sendPlayerNoPermMess(player);
            	return true;
            }
        }        
        else{
        	// An unknown type ends the command with the list of valid names and gives nothing.
        	sender.sendMessage(ChatColor.DARK_RED + "Arguments for <type> : " + BOWTYPES);
            return true;
        }
        
        // the optional third argument is absent in most calls; the exception is ignored then
        try
        {
            // Infinity is added only when the third argument is "true" in any case and the sender
            // has morebows.bow.infinity; otherwise the bow is given without it.
            if (args[2].equalsIgnoreCase("true") && sender.hasPermission("morebows.bow.infinity"))
            {
                bow.addEnchantment(Enchantment.ARROW_INFINITE, 1);
            }
        }
        catch (Exception e) {}
        empfaenger.getInventory().addItem(bow);
        return true;

    }
    
    /**
     * /bowinv with no argument or "false" opens a BowInventory built with false, and "true" opens
     * one built with true. The console is refused with a message. A player without
     * morebows.bowinv, or any other argument, gets a false return, so usage is shown.
     */
    public boolean bowinvCommand(Player player, CommandSender sender, String[] args){
    	 if (player == null)
         {
             sender.sendMessage("This command is only available for Players");
             return true;
         }
         if (player.hasPermission("morebows.bowinv"))
         {
             if (args.length == 0 || args[0].equalsIgnoreCase("false"))
             {
                 BowInventory inv = new BowInventory(this, false);
                 inv.show(player);
                 return true;
             }

             if (args[0].equalsIgnoreCase("true"))
             {
                 BowInventory inv = new BowInventory(this, true);
                 inv.show(player);
                 return true;
             }
         }
         	return false;
    }
           
    /**
     * Steps run in a fixed order: metas, default recipes, config entries written only where
     * absent, registered recipes rebuilt from the config, tuning defaults, one more save, then the
     * values are read back.
     */
    private void loadConfig()
    {
        saveConfig();
        this.bow = new ItemStack(Material.BOW);
        this.backwardsBow = this.bow.getItemMeta();
        this.enderBow = this.bow.getItemMeta();
        this.shotgunBow = this.bow.getItemMeta();
        this.sniperBow = this.bow.getItemMeta();
        this.minigunBow = this.bow.getItemMeta();
        this.bowcamBow = this.bow.getItemMeta();
        this.poisonBow = this.bow.getItemMeta();
        this.backwardsBow.setDisplayName(ChatColor.DARK_AQUA + "Backwards Bow");
        this.enderBow.setDisplayName(ChatColor.DARK_PURPLE + "Enderbow");
        this.shotgunBow.setDisplayName(ChatColor.DARK_AQUA + "Shotgun");
        this.sniperBow.setDisplayName(ChatColor.DARK_GRAY + "Sniper");
        this.minigunBow.setDisplayName(ChatColor.RED + "Minigun");
        this.bowcamBow.setDisplayName(ChatColor.DARK_GREEN + "Bowcam Bow");
        this.poisonBow.setDisplayName(ChatColor.LIGHT_PURPLE + "Poison Bow");
        this.bow.setItemMeta(this.backwardsBow);
        // Each recipe is created right after the scratch stack takes the matching meta, so its
        // result carries that bow's name.
        ShapedRecipe backwardsBowRecipe = new ShapedRecipe(this.bow);
        this.bow.setItemMeta(this.enderBow);
        ShapedRecipe enderBowRecipe = new ShapedRecipe(this.bow);
        this.bow.setItemMeta(this.shotgunBow);
        ShapedRecipe shotgunBowRecipe = new ShapedRecipe(this.bow);
        this.bow.setItemMeta(this.sniperBow);
        ShapedRecipe sniperBowRecipe = new ShapedRecipe(this.bow);
        this.bow.setItemMeta(this.minigunBow);
        ShapedRecipe minigunBowRecipe = new ShapedRecipe(this.bow);
        this.bow.setItemMeta(this.bowcamBow);
        ShapedRecipe bowcamBowRecipe = new ShapedRecipe(this.bow);
        this.bow.setItemMeta(this.poisonBow);
        ShapedRecipe poisonBowRecipe = new ShapedRecipe(this.bow);
        // These default recipes only seed the config and are never registered themselves; the
        // backwards bow is "BC" over a blank row, a bow beside a compass.
        backwardsBowRecipe.shape(new String[] { "BC", "  " });
        backwardsBowRecipe.setIngredient('B', Material.BOW);
        backwardsBowRecipe.setIngredient('C', Material.COMPASS);
        enderBowRecipe.shape(new String[] { "EPE", "PBP", "EPE" });
        enderBowRecipe.setIngredient('E', Material.EYE_OF_ENDER);
        enderBowRecipe.setIngredient('P', Material.ENDER_PEARL);
        enderBowRecipe.setIngredient('B', Material.BOW);
        shotgunBowRecipe.shape(new String[] { "IGI", "GBG", "GIG" });
        shotgunBowRecipe.setIngredient('I', Material.IRON_BLOCK);
        shotgunBowRecipe.setIngredient('G', Material.SULPHUR);
        shotgunBowRecipe.setIngredient('B', Material.BOW);
        sniperBowRecipe.shape(new String[] { "III", "GBG", "III" });
        sniperBowRecipe.setIngredient('I', Material.IRON_BLOCK);
        sniperBowRecipe.setIngredient('G', Material.THIN_GLASS);
        sniperBowRecipe.setIngredient('B', Material.BOW);
        minigunBowRecipe.shape(new String[] { "IID", "ABS", "IID" });
        minigunBowRecipe.setIngredient('D', Material.DIAMOND_BLOCK);
        minigunBowRecipe.setIngredient('B', Material.BOW);
        minigunBowRecipe.setIngredient('I', Material.IRON_INGOT);
        minigunBowRecipe.setIngredient('S', Material.EMERALD);
        minigunBowRecipe.setIngredient('A', Material.ARROW);
        bowcamBowRecipe.shape(new String[] { "IIF", "EBF", "IIF" });
        bowcamBowRecipe.setIngredient('I', Material.IRON_INGOT);
        bowcamBowRecipe.setIngredient('B', Material.BOW);
        bowcamBowRecipe.setIngredient('E', Material.EYE_OF_ENDER);
        bowcamBowRecipe.setIngredient('F', Material.FEATHER);
        poisonBowRecipe.shape(new String[] { "AFA", "PBP", "AFA" });
        poisonBowRecipe.setIngredient('A', Material.ARROW);
        poisonBowRecipe.setIngredient('F', Material.FERMENTED_SPIDER_EYE);
        poisonBowRecipe.setIngredient('P', Material.POISONOUS_POTATO);
        poisonBowRecipe.setIngredient('B', Material.BOW);
        

        // The paths chosen here are the keys getRecipe reads back below; ItemCounter reads five of
        // them, all but bowcam and poisonBow.
        addRecipeToConfig("backwardsBow",   backwardsBowRecipe);
        addRecipeToConfig("enderBow",       enderBowRecipe);
        addRecipeToConfig("shotgun",        shotgunBowRecipe);
        addRecipeToConfig("sniper",         sniperBowRecipe);
        addRecipeToConfig("minigun",        minigunBowRecipe);
        addRecipeToConfig("bowcam",         bowcamBowRecipe);
        addRecipeToConfig("poisonBow",      poisonBowRecipe);     
        
        // The registered recipe comes from the config through getRecipe, so a shape or ingredient
        // edited in the config replaces the default defined above.
        getServer().addRecipe(getRecipe("backwardsBow", backwardsBow));
        getServer().addRecipe(getRecipe("enderBow", enderBow));
        
        getServer().addRecipe(getRecipe("shotgun", shotgunBow));
        
        // Tuning values are written only when missing: 15 arrows, 3.0 damage per arrow, knockback
        // 1, no shake and 2 required arrows.
        if(!getConfig().contains("shotgun.arrows"))
            getConfig().set("shotgun.arrows", 15);
        
        if(!getConfig().contains("shotgun.damagePerArrow"))
            getConfig().set("shotgun.damagePerArrow", 3d);
        
        getServer().addRecipe(getRecipe("sniper", sniperBow));       
        
        if (!getConfig().contains("minigun.knockback"))
            getConfig().set("minigun.knockback", 1);
        
        getServer().addRecipe(getRecipe("minigun", minigunBow));
        
        if (!getConfig().contains("minigun.shake"))
            getConfig().set("minigun.shake", false);
        
        getServer().addRecipe(getRecipe("bowcam", bowcamBow));
        getServer().addRecipe(getRecipe("poisonBow", poisonBow));
        
        if (!getConfig().contains("poisonBow.requiredArrows"))
            getConfig().set("poisonBow.requiredArrows", 2);
        
        // Writes the added defaults to disk before they are read back below.
        saveConfig();
        
        this.mgKnockback = getConfig().getInt("minigun.knockback");
        this.mgShake = getConfig().getBoolean("minigun.shake");
        this.arrowAmount = getConfig().getInt("shotgun.arrows");
        this.arrowDamage = getConfig().getDouble("shotgun.damagePerArrow");
        this.pbRequiredArrows = getConfig().getInt("poisonBow.requiredArrows");
        
        // Out-of-range config values are pulled to the nearest bound: 0 becomes 1 and 100 becomes
        // 64.
        if (pbRequiredArrows < 1)
            pbRequiredArrows = 1;
        if (pbRequiredArrows > 64)
            pbRequiredArrows = 64;
    }
    
    /**
     * Case-insensitive prefix filter: "sh" against bowtypes gives [SHOTGUN]. Empty text returns
     * the given list itself, unfiltered.
     */
    private List<String> getValidArgs(List<String> possibleArgs, String enteredText){
    	ArrayList<String> validArgs = new ArrayList<String>();
    	if(!enteredText.equals("")){
    		for(String arg : possibleArgs){
    			if(arg.toLowerCase().startsWith(enteredText.toLowerCase()))
    				validArgs.add(arg);
    		}
    		return validArgs;
    	}else
    		return possibleArgs;
    }
    
    /**
     * The refusal goes to the Player passed in.
     */
    private void sendPlayerNoPermMess(Player p){
    	p.sendMessage(ChatColor.RED + "I'm sorry, but you do not have permission to " +
                 "perform this command. Please contact the server administrators" +
                 " if you belive that is in error.");                
    }
    
    /**
     * Writes a recipe as a list of shape rows plus "K : id" ingredient lines, the format that
     * getRecipe and ItemCounter parse. Entries already in the config are left alone, so edits
     * there survive restarts.
     */
    private void addRecipeToConfig(String path, ShapedRecipe recipe){
        FileConfiguration config = getConfig();
        ArrayList<String> shape = new ArrayList<String>();
        
        for(String line : recipe.getShape())
            shape.add(line);
        
        ArrayList<String> ingredients = new ArrayList<String>();
        // Keys and material ids are paired by position, following the ingredient map's key order.
        char[] keys = new char[recipe.getIngredientMap().size() ];
        String[] materials = getMaterialIDsForRecipe(recipe);
        
        // A blank cell in the shape gives the ingredient map an entry with a null value; this
        // branch then writes one line fewer, starting from the second key.
        if(recipe.getIngredientMap().containsValue(null)){
            for(int i = 0; i < recipe.getIngredientMap().size() - 1; i++){
                keys[i] = (Character) recipe.getIngredientMap().keySet().toArray()[i + 1];
                ingredients.add(keys[i] + " : " + materials[i]);
            }
            
        }
        else{
            for(int i = 0; i < recipe.getIngredientMap().size(); i++){
                keys[i] = (Character) recipe.getIngredientMap().keySet().toArray()[i];
                ingredients.add(keys[i] + " : " + materials[i]);
            }
        }
                

        if(!config.contains(path + ".shape"))
            config.set(path + ".shape", shape);
        if(!config.contains(path + ".ingredients"))
            config.set(path + ".ingredients", ingredients);
        
        saveConfig();
    }
    
    /**
     * Chooses material ids by matching the result's display name, so a name containing "Sniper"
     * gives bow, glass_pane and iron_block. The array has the ingredient map's size, and slots
     * past the listed ids stay null. A name matching no branch returns null.
     */
    private String[] getMaterialIDsForRecipe(ShapedRecipe recipe){
        String name = recipe.getResult().getItemMeta().getDisplayName();
        String[] materials = null;
        if(name.contains("Backwards Bow")){
            materials = new String[recipe.getIngredientMap().size()];
            materials[0] = "bow";
            materials[1] = "compass";
        }
        else if(name.contains("Enderbow")){
            materials = new String[recipe.getIngredientMap().size()];
            materials[0] = "ender_pearl";
            materials[1] = "bow";
            materials[2] = "ender_eye";
        }
        else if(name.contains("Shotgun")){
            materials = new String[recipe.getIngredientMap().size()];
            materials[0] = "bow";
            materials[1] = "gunpowder";
            materials[2] = "iron_block";
        }
        else if(name.contains("Sniper")){
            materials = new String[recipe.getIngredientMap().size()];
            materials[0] = "bow";
            materials[1] = "glass_pane";
            materials[2] = "iron_block";
        }
        else if(name.contains("Minigun")){
            materials = new String[recipe.getIngredientMap().size()];
            materials[0] = "arrow";
            materials[1] = "bow";
            materials[2] = "emerald";
            materials[3] = "diamond_block";
            materials[4] = "iron_ingot";
        }
        else if(name.contains("Bowcam Bow")){
            materials = new String[recipe.getIngredientMap().size()];
            materials[0] = "bow";
            materials[1] = "ender_eye";
            materials[2] = "feather";
            materials[3] = "iron_ingot";
        }
        else if(name.contains("Poison Bow")){
            materials = new String[recipe.getIngredientMap().size()];
            materials[0] = "poisonous_potato";
            materials[1] = "arrow";
            materials[2] = "bow";
            materials[3] = "fermented_spider_eye";
        }
        return materials;
        
    }
    
    /**
     * Builds a recipe whose result is a bow with the given meta, taking the shape from path.shape
     * and the ingredients from path.ingredients.
     */
    private ShapedRecipe getRecipe(String path, ItemMeta bowMeta){
        ItemStack bow = new ItemStack(Material.BOW);
        bow.setItemMeta(bowMeta);
        ShapedRecipe recipe = new ShapedRecipe(bow);
        FileConfiguration config = getConfig();
        
        List<?> shapeLs = config.getList(path + ".shape");
        String[] shape = new String[shapeLs.size()];

        for(int i = 0; i < shapeLs.size(); i++)
            shape[i] = shapeLs.get(i).toString();
        
        recipe.shape(shape);
        
        List<?> ingredientsLs = config.getList(path + ".ingredients");
        char[] keys = new char[ingredientsLs.size()];
        String[] ids = new String[ingredientsLs.size()];
        for(int i = 0; i < ingredientsLs.size(); i++){
        	String ingredient = ingredientsLs.get(i).toString();
            // A line "E : ender_eye" gives key 'E' and id "ender_eye"; the id is turned into a
            // Material by NMSReflection.getMaterialByID.
            keys[i] = ingredient.charAt(0);
            ids[i] = ingredient.split(" : ")[1];
            
            try{
                recipe.setIngredient(keys[i], NMSReflection.getMaterialByID(ids[i]));
            }catch(IllegalArgumentException e){
                getServer().getConsoleSender().sendMessage(MBCHATPRE + ChatColor.RED + "Could not load the configurated Recipes!");
                getServer().getConsoleSender().sendMessage(MBCHATPRE + ChatColor.RED + "Make sure that there aren't any formatting mistakes!");
            }                            
            
        }
        
        return recipe;
    }
}
