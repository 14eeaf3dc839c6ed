/* Stand-in for the Bukkit 1.8.8 server, which no registry serves: only what MoreBows needs to run. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.UnsafeValues;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft 1.8.8 server, which can't be had here: it loads one plugin, keeps the
 * players, recipes and listeners, and is also its plugin manager and item registry.
 */
public class CraftServer implements Server, PluginManager, UnsafeValues {
    final PrintStream out;
    final CraftWorld world = new CraftWorld(this);
    final CraftScheduler scheduler = new CraftScheduler(this);
    final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    final List<Recipe> recipes = new ArrayList<>();
    private final File root;
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) { out.println("[console] " + message); }

        public boolean hasPermission(String permission) { return true; }

        public String getName() { return "console"; }
    };
    private JavaPlugin plugin;

    /** The plugin's data folder lies in plugins/ under root; everything shown goes to out. */
    public CraftServer(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml through the loader, creates the main class and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        declared.forEach((name, properties) -> commands.put(name, new Command(name, String.valueOf(properties.get("usage")))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + description.get("name")));
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            out.println("Error occurred while enabling " + description.get("name") + ": " + e);
        }
    }

    public void disable() {
        // Only onDisable runs here. A server would then also cancel the plugin's tasks and drop
        // its listeners, so the counts printed next show what the plugin left behind itself.
        plugin.onDisable();
        out.println("disabled: " + scheduler.size() + " tasks and " + recipes.size() + " recipes left");
    }

    /** A command line without its slash; false from onCommand shows the usage. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", words[0]));
        }
    }

    /** What tab completion offers for a command line; its last word may be empty. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command command = commands.get(words[0].toLowerCase());
        List<String> offered = command == null ? null : plugin.onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        if (offered != null) return offered;
        String last = words[words.length - 1].toLowerCase();
        return players.keySet().stream().filter(name -> name.toLowerCase().startsWith(last)).collect(Collectors.toList());
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) handlers.add(new Object[] { listener, method });
        }
        handlers.sort(Comparator.comparing(handler -> ((Method) handler[1]).getAnnotation(EventHandler.class).priority()));
    }

    /** Every handler of the event's type, lowest priority first; a cancelled event goes on. */
    public void callEvent(Event event) {
        for (Object[] handler : new ArrayList<>(handlers)) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(handler[0], event);
            } catch (InvocationTargetException e) {
                out.println("Could not pass " + event.getClass().getSimpleName() + " to " + method.getName() + ": " + e.getCause());
                e.getCause().printStackTrace(out);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The Minecraft id of each material: ender_eye, gunpowder, glass_pane, else the lower-case name; AIR for an unknown id, as a server gives. */
    @Override
    public Material getMaterialFromInternalName(String name) {
        // Only these three ids differ from the lower-case enum name here, and a name with a
        // minecraft: prefix gives AIR. A server also knows the other differing ids, such as planks
        // for WOOD, and accepts the prefix.
        for (Material material : Material.values()) {
            String id = material == Material.EYE_OF_ENDER ? "ender_eye" : material == Material.SULPHUR ? "gunpowder"
                    : material == Material.THIN_GLASS ? "glass_pane" : material.name().toLowerCase();
            if (id.equals(name)) return material;
        }
        return Material.AIR;
    }

    @Override
    public Collection<CraftPlayer> getOnlinePlayers() { return new ArrayList<>(players.values()); }

    @Override
    public CraftPlayer getPlayer(String name) {
        // Only an exact name, ignoring case, is found here, while a server's getPlayer also
        // matches the start of a name.
        return players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public boolean addRecipe(Recipe recipe) { return recipes.add(recipe); }

    @Override
    public Iterator<Recipe> recipeIterator() { return recipes.iterator(); }

    @Override
    public ConsoleCommandSender getConsoleSender() { return console; }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new CraftInventory(size, title); }

    @Override
    public PluginManager getPluginManager() { return this; }

    @Override
    public CraftScheduler getScheduler() { return scheduler; }

    @Override
    public UnsafeValues getUnsafe() { return this; }
}
