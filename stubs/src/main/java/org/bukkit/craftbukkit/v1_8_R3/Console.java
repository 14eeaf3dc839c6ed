/* Stand-in for the Bukkit 1.8.8 server, which no registry serves: only what MoreBows needs to run. */
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

/**
 * Stand-in console of the stand-in server: one action a line, as a person would drive a real
 * server and its players. Start: java -jar stubs/target/stubs.jar PLUGIN.jar, in the folder that
 * gets plugins/.
 */
public class Console {
    public final CraftServer server;

    public Console(File root, PrintStream out) { server = new CraftServer(root, out); }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        console.server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, Console.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                console.run(line);
            } catch (RuntimeException e) {
                console.server.out.println("Can't do that: " + e);
            }
        }
        console.server.disable();
    }

    /** Carries out one console line. */
    public void run(String line) {
        String[] words = line.trim().split(" +");
        CraftPlayer player = words.length > 1 ? server.getPlayer(words[1]) : null;
        switch (words[0]) {
        // Joining and quitting fire no PlayerJoinEvent or PlayerQuitEvent here, unlike a Bukkit
        // server.
        case "join":
            server.players.put(words[1], new CraftPlayer(server, words[1]));
            break;
        case "quit":
            server.players.values().remove(player);
            break;
        case "op":
            player.op = true;
            break;
        case "perm":
            player.permissions.add(words[2]);
            break;
        case "gamemode":
            player.setGameMode(GameMode.valueOf(words[2].toUpperCase()));
            break;
        case "tp":
            player.teleport(new Location(server.world, number(words, 2, 0), number(words, 3, 0), number(words, 4, 0), (float) number(words, 5, 0), (float) number(words, 6, 0)));
            break;
        case "give":
            player.inventory.addItem(items(words));
            break;
        case "hold":
            player.heldSlot = Integer.parseInt(words[2]);
            break;
        case "sneak":
            server.callEvent(new PlayerToggleSneakEvent(player, !player.sneaking));
            // Sneaking flips even when a listener cancels the event, which a Bukkit server would
            // not let happen.
            player.sneaking = !player.sneaking;
            break;
        case "interact":
            server.callEvent(new PlayerInteractEvent(player));
            break;
        case "shoot":
            player.shoot((float) number(words, 2, 1));
            break;
        case "pickup":
            CraftItem item = new CraftItem(server, player.getLocation(), items(words));
            server.callEvent(new PlayerPickupItemEvent(player, item));
            // The item goes into the inventory even when a listener cancels the pickup, unlike a
            // Bukkit server.
            player.inventory.addItem(item.getItemStack());
            break;
        case "click":
            click(player, Integer.parseInt(words[2]), words.length > 3 && words[3].equals("shift"));
            break;
        case "tick":
            for (int n = (int) number(words, 1, 1); n > 0; n--) tick();
            break;
        case "status":
            server.out.print(player);
            break;
        case "arrows":
            server.world.arrows.forEach(server.out::println);
            break;
        case "recipes":
            for (Object recipe : server.recipes) {
                ShapedRecipe shaped = (ShapedRecipe) recipe;
                server.out.println("recipe " + shaped.getResult() + " shape " + String.join("|", shaped.getShape()) + " ingredients " + shaped.getIngredientMap());
            }
            break;
        case "tab":
            String text = line.substring(line.indexOf(words[1], line.indexOf("tab") + 3) + words[1].length() + 1);
            server.out.println("tab " + server.tabComplete(sender(words[1]), text.startsWith("/") ? text.substring(1) : text));
            break;
        default:
            if (words.length < 2 || !words[1].startsWith("/")) throw new IllegalArgumentException("unknown line: " + line);
            server.dispatch(sender(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
        }
    }

    private CommandSender sender(String name) { return name.equals("console") ? server.getConsoleSender() : server.getPlayer(name); }

    /** MATERIAL [N] from the third word on. */
    private static ItemStack items(String[] words) { return new ItemStack(Material.valueOf(words[2].toUpperCase()), (int) number(words, 3, 1)); }

    private static double number(String[] words, int index, double otherwise) { return words.length > index ? Double.parseDouble(words[index]) : otherwise; }

    /** The tasks due run first, then each flying arrow moves. */
    private void tick() {
        server.scheduler.tick();
        for (CraftArrow arrow : server.world.arrows.toArray(new CraftArrow[0])) {
            if (!arrow.landed && !arrow.removed) arrow.tick();
        }
    }

    /**
     * Raw slots below the open inventory's size are its own, the rest the player's; an allowed click
     * swaps slot and cursor. A negative slot is outside the window, where the cursor's item drops.
     */
    private void click(CraftPlayer player, int raw, boolean shift) {
        CraftInventory top = (CraftInventory) player.openInventory;
        InventoryClickEvent click = new InventoryClickEvent(player, top, raw, shift);
        server.callEvent(click);
        if (click.isCancelled()) return;
        if (raw < 0) {
            if (!CraftInventory.empty(player.cursor)) server.out.println(player.name + " drops " + player.cursor);
            player.setItemOnCursor(null);
            return;
        }
        // Slot and cursor always swap, even when they hold alike items that a Bukkit server would
        // stack, and a shift-click moves nothing to the other inventory.
        CraftInventory clicked = raw < top.getSize() ? top : player.inventory;
        int slot = raw < top.getSize() ? raw : (raw - top.getSize() + 9) % 36;
        ItemStack taken = clicked.getItem(slot);
        clicked.setItem(slot, CraftInventory.empty(player.cursor) ? null : player.cursor);
        player.setItemOnCursor(taken);
    }
}
