/*
 * Exercises each job of the bow plugin through console lines inherited from ConsoleSession. Every
 * test first calls start(), sometimes with YAML lines that override the default config, and then
 * passes commands to run(), which carries them out in the given order and returns what they
 * printed. The tests join players, hand out items and permissions and advance ticks, then read the
 * outcome back through player(), bowName(), count() or after(). Later lines in one run() call see
 * the effects of earlier ones, so an op or perm line has to come before the command that needs it.
 */
package me.calvovan.MoreBows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.ConsoleSession;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

/**
 * Each job of the plugin, driven line by line through the stand-in server's console.
 */
class MoreBowsTest extends ConsoleSession {

	/**
	 * The saved config keeps each shape as a list of row strings and each ingredient as a "letter
	 * : id" entry with a lowercase item id such as gunpowder, while the recipes listing shows the
	 * resolved Material in upper case, so the letter E becomes EYE_OF_ENDER.
	 */
	@Test
	void startWritesTheConfigAndRegistersEachRecipe() throws Exception {
		start();
		FileConfiguration config = config();
		assertEquals(Arrays.asList("BC", "  "), config.get("backwardsBow.shape"));
		assertEquals(Arrays.asList("B : bow", "C : compass"), config.get("backwardsBow.ingredients"));
		assertEquals(Arrays.asList("B : bow", "G : gunpowder", "I : iron_block"), config.get("shotgun.ingredients"));
		assertEquals(Arrays.asList("A : arrow", "B : bow", "S : emerald", "D : diamond_block", "I : iron_ingot"), config.get("minigun.ingredients"));
		assertEquals(15, config.getInt("shotgun.arrows"));
		assertEquals(1, config.getInt("minigun.knockback"));
		assertEquals(Boolean.FALSE, config.get("minigun.shake"));
		String recipes = run("recipes");
		assertEquals(5, count(recipes, "recipe "));
		assertTrue(recipes.contains("\"§5Enderbow\" shape EPE|PBP|EPE ingredients {P=ENDER_PEARL x1, B=BOW x1, E=EYE_OF_ENDER x1}"), recipes);
	}

	@Test
	void anEditedConfigIsUsedAfterARestart() throws Exception {
		start();
		console.server.disable();
		// Three edits: the first two Enderbow rows become PPP and EBE, the shotgun fires 2 arrows
		// instead of 15, and the compass id is misspelled so that one ingredient cannot be
		// resolved.
		String edited = new String(Files.readAllBytes(new File(dir, "plugins/MoreBows/config.yml").toPath()), StandardCharsets.UTF_8)
				.replace("- EPE\n  - PBP", "- PPP\n  - EBE").replace("arrows: 15", "arrows: 2").replace("C : compass", "C : compas");
		output.reset();
		start(edited);
		String started = new String(output.toByteArray(), StandardCharsets.UTF_8);
		assertTrue(started.contains("[console] §cCould not load the configurated Recipes!"), started);
		String recipes = run("recipes");
		assertTrue(recipes.contains("\"§5Enderbow\" shape PPP|EBE|EPE"), recipes);
		// The bad id produces the load message, yet every other recipe still registers with its
		// edited values; blank shape cells appear as a space key mapped to null, and C stays in
		// the map as null.
		assertTrue(recipes.contains("\"§3Backwards Bow\" shape BC|   ingredients { =null, B=BOW x1, C=null}"), recipes);
		run("join Steve", "join Alex", "op Steve", "Steve /bow shotgun", "give Steve ARROW", "shoot Steve");
		assertEquals(2, count(run("arrows"), "ShotgunArrow"));
	}

	@Test
	void bowGivesTheNamedBow() throws Exception {
		start();
		run("join Steve", "console /bow sniper Steve");
		assertEquals("§8Sniper", bowName("Steve", 0));
		// For an op, @p resolves to the sender and the trailing true adds Infinity at level 1; the
		// Enderbow in the next slot, given without true, carries no enchantment.
		run("op Steve", "Steve /bow minigun @p true", "Steve /bow ender");
		assertEquals("§cMinigun", bowName("Steve", 1));
		assertEquals(Integer.valueOf(1), player("Steve").getInventory().getItem(1).getItemMeta().getEnchants().get(Enchantment.ARROW_INFINITE));
		assertEquals("§5Enderbow", bowName("Steve", 2));
		assertTrue(player("Steve").getInventory().getItem(2).getItemMeta().getEnchants().isEmpty());
	}

	@Test
	void bowRefusesWhatItCannotDo() throws Exception {
		start();
		run("join Steve", "join Alex", "perm Steve morebows.bow.shotgun");
		// With no arguments the reply is the bare usage line, and with only a type it gets a
		// "Usage:" prefix; an offline name and an unknown type are each refused with their own
		// message.
		assertEquals("[console] /bow <type> <player> [true]\n", run("console /bow"));
		assertEquals("[console] Usage: /bow <type> <player> [true]\n", run("console /bow sniper"));
		assertEquals("[console] §cDieser Spieler ist nicht online\n", run("console /bow sniper Herobrine"));
		assertEquals("[console] §4Arguments for <type> : §2BACKWARDS, ENDER, SHOTGUN, SNIPER, MINIGUN\n", run("console /bow longbow Steve"));
		for(String type : new String[] {"backwards", "ender", "sniper", "minigun"}) {
			assertTrue(run("Steve /bow " + type + " Alex").startsWith("[Steve] §cI'm sorry, but you do not have permission"));
		}
		// The sender holds only the shotgun permission, so the bow goes to the named player alone,
		// a single bow is given, and the true flag leaves it unenchanted.
		run("Steve /bow shotgun Alex true");
		assertNull(player("Steve").getInventory().getItem(0));
		assertEquals("§3Shotgun", bowName("Alex", 0));
		assertTrue(player("Alex").getInventory().getItem(0).getItemMeta().getEnchants().isEmpty());
		assertNull(player("Alex").getInventory().getItem(1));
	}

	@Test
	void bowinvOpensTheBowInventory() throws Exception {
		start();
		// With true, clicking top slot 2 puts an Infinity copy of the Shotgun on the cursor while
		// the slot keeps its bow, as the loop over all 18 slots below confirms.
		run("join Steve", "perm Steve morebows.bowinv", "Steve /bowinv true", "click Steve 2");
		assertTrue(run("status Steve").contains("open §aBow Inventory"));
		String[] names = {"§3Backwards Bow", "§5Enderbow", "§3Shotgun", "§8Sniper", "§cMinigun"};
		assertTrue(run("status Steve").contains("cursor BOW x1 \"§3Shotgun\" {ARROW_INFINITE=1}"));
		run("click Steve 4 shift");
		assertEquals("§cMinigun", bowName("Steve", 0));
		assertTrue(player("Steve").getInventory().getItem(0).getItemMeta().getEnchants().containsKey(Enchantment.ARROW_INFINITE));
		String status = run("status Steve");
		for(int slot = 0; slot < 18; slot++) {
			assertTrue(status.contains("    slot " + slot + ": " + (slot < 5 ? "BOW x1 \"" + names[slot] + "\" {ARROW_INFINITE=1}" : "STAINED_GLASS_PANE x1 wear 15") + "\n"), status);
		}
	}

	@Test
	void bowinvKeepsItsPanesAndRefusesTheConsoleAndTheUnpermitted() throws Exception {
		start();
		run("join Steve", "join Alex", "perm Steve morebows.bowinv", "Steve /bowinv", "click Steve 1", "click Steve 7");
		assertTrue(run("status Steve").contains("cursor empty"));
		assertTrue(run("status Steve").contains("    slot 7: STAINED_GLASS_PANE"));
		assertFalse(run("status Steve").contains("ARROW_INFINITE"));
		// Raw slot 45 is the first hotbar slot beneath the 18-slot top inventory (18 + 27 main
		// slots), so this lifts the feather; the clicks on a pane and on a bow then leave it on
		// the cursor, and slot -999, outside the window, drops it.
		run("give Steve FEATHER", "click Steve 45", "click Steve 7", "click Steve 2");
		assertTrue(run("status Steve").contains("cursor FEATHER x1\n"), "the player's own item stays on the cursor");
		assertEquals("Steve drops FEATHER x1\n", run("click Steve -999"));
		assertEquals("[console] This command is only available for Players\n", run("console /bowinv"));
		assertEquals("[Alex] /bowinv [true|false]\n", run("Alex /bowinv"));
		assertTrue(run("status Alex").contains("open nothing"));
	}

	/**
	 * Completion keeps the options whose beginning matches the typed text regardless of case: "s"
	 * gives SHOTGUN and SNIPER, "a" finds the online player, "T" and "F" give true and false.
	 */
	@Test
	void tabCompletionFiltersByWhatIsTyped() throws Exception {
		start();
		run("join Steve", "join Alex");
		assertEquals("tab [BACKWARDS, ENDER, SHOTGUN, SNIPER, MINIGUN]\n", run("tab Steve /bow "));
		assertEquals("tab [SHOTGUN, SNIPER]\n", run("tab Steve /bow s"));
		assertEquals("tab [Alex]\n", run("tab Steve /bow sniper a"));
		assertEquals("tab [true]\n", run("tab console /bow sniper Alex T"));
		assertEquals("tab [false]\n", run("tab Steve /bowinv F"));
	}

	@Test
	void backwardsBowShootsBackwardsWhileSneaking() throws Exception {
		start();
		run("join Steve", "op Steve", "Steve /bow backwards", "give Steve ARROW 2", "shoot Steve");
		assertEquals(3, after(run("arrows"), "velocity")[2]);
		run("sneak Steve", "shoot Steve");
		assertEquals(-3, after(run("arrows").split("\n")[1], "velocity")[2]);
	}

	/**
	 * The shooter faces yaw 30 and pitch -10 at 0.5 64 0.5. A normal shot leaves them at z 0.5,
	 * but a sneaking shot moves them to where the second arrow rests, with x and z floored, y kept
	 * at 64 and yaw and pitch unchanged.
	 */
	@Test
	void enderbowTeleportsTheSneakingShooterToWhereTheArrowLands() throws Exception {
		start();
		run("join Steve", "op Steve", "Steve /bow ender", "give Steve ARROW 2", "tp Steve 0.5 64 0.5 30 -10", "shoot Steve", "tick 40");
		assertEquals(0.5, player("Steve").getLocation().getZ());
		run("sneak Steve", "shoot Steve", "tick 40");
		double[] landed = after(run("arrows").split("\n")[1], "at");
		Location at = player("Steve").getLocation();
		assertEquals(Math.floor(landed[0]), at.getX());
		assertEquals(64, at.getY());
		assertEquals(Math.floor(landed[2]), at.getZ());
		assertTrue(at.getZ() > 20);
		assertEquals(30, at.getYaw());
		assertEquals(-10, at.getPitch());
	}

	/**
	 * Four arrows at 3 damage each take 12 of the target's 20 health, leaving 8, and every arrow
	 * is gone after one tick; the explosion packet reaches the other player at eye height 64 +
	 * 1.62, one block ahead.
	 */
	@Test
	void shotgunFiresScatteredArrowsThatEachDoThreeDamage() throws Exception {
		start("shotgun:", "  arrows: 4");
		run("join Steve", "join Alex", "op Steve", "Steve /bow shotgun", "give Steve ARROW");
		String shot = run("shoot Steve");
		assertTrue(shot.contains("[Alex] packet EXPLOSION_LARGE at 0.50 65.62 1.50 count 2"), shot);
		String arrows = run("arrows");
		assertEquals(4, count(arrows, "ShotgunArrow"));
		run("tick");
		assertEquals(8, player("Alex").getHealth());
		assertEquals(0.3, player("Alex").getVelocity().getY(), 1e-6);
		assertEquals("", run("arrows"));
	}

	/**
	 * The sniper arrow moves 10 blocks per tick: after 2 ticks z is 0.5 + 2 × 10 = 20.5, and on
	 * the third tick it reaches the target at z 30, whose 20 health drops to 0. Fired straight up,
	 * it is at 65.62 + 19 × 10 = 255.62 after 19 ticks and gone two ticks later.
	 */
	@Test
	void sniperArrowFliesStraightAtSpeedTenAndDoesThirtyDamage() throws Exception {
		start();
		run("join Steve", "join Alex", "op Steve", "Steve /bow sniper", "give Steve ARROW 2", "tp Alex 0.5 64 30", "shoot Steve", "tick 2");
		assertTrue(run("arrows").contains("SniperArrow at 0.50 65.62 20.50"));
		run("tick");
		assertEquals(0, player("Alex").getHealth());
		assertEquals("", run("arrows"));
		run("tp Steve 0.5 64 0.5 0 -90", "shoot Steve", "tick 19");
		assertTrue(run("arrows").contains("SniperArrow at 0.50 255.62 0.50"));
		run("tick 2");
		assertEquals("", run("arrows"));
	}

	/**
	 * The first arrow comes on the fifth tick after the interact and then every second tick, so
	 * three arrows are fired on ticks 5, 7 and 9, which empties slot 1 and leaves every later tick
	 * silent.
	 */
	@Test
	void minigunFiresEveryTwoTicksUntilTheArrowsRunOut() throws Exception {
		start();
		run("join Steve", "op Steve", "Steve /bow minigun", "give Steve ARROW 3", "interact Steve", "tick 4");
		assertEquals("", run("arrows"));
		assertEquals(1, count(run("tick"), "sound HORSE_GALLOP"));
		assertTrue(run("arrows").contains("MG_ARROW"));
		assertEquals(2, count(run("tick 6"), "sound HORSE_GALLOP"));
		assertNull(player("Steve").getInventory().getItem(1));
		assertEquals(-0.03, player("Steve").getVelocity().getZ(), 1e-9);
		assertEquals(0, count(run("tick 10"), "sound"));
	}

	/**
	 * Two of the 10 arrows are used, one before letting go and one before /bowinv, so 8 remain. In
	 * creative, shots on ticks 5, 7, 9, 11 and 13 give five sounds and cost no arrows.
	 */
	@Test
	void minigunStopsOnLettingGoOrOpeningAnInventoryAndSparesArrowsInCreative() throws Exception {
		start();
		run("join Steve", "op Steve", "Steve /bow minigun", "give Steve ARROW 10", "interact Steve", "tick 5");
		run("shoot Steve");
		assertEquals(1, count(run("arrows"), "arrow "), "letting go shoots no extra arrow");
		assertEquals(0, count(run("tick 10"), "sound"));
		run("interact Steve", "tick 5", "Steve /bowinv");
		assertEquals(0, count(run("tick 10"), "sound"));
		assertTrue(player("Steve").getInventory().containsAtLeast(new ItemStack(Material.ARROW), 8));
		run("gamemode Steve creative", "interact Steve");
		assertEquals(5, count(run("tick 13"), "sound"));
		assertTrue(player("Steve").getInventory().containsAtLeast(new ItemStack(Material.ARROW), 8));
		ItemStack enchanted = new ItemStack(Material.BOW);
		enchanted.addEnchantment(Enchantment.ARROW_INFINITE, 1);
		player("Steve").getInventory().addItem(enchanted);
		run("hold Steve 2");
		assertEquals(0, count(run("tick 10"), "sound"), "holding another item stops it");
		run("interact Steve", "shoot Steve", "hold Steve 0", "interact Steve", "quit Steve");
		assertEquals(0, count(run("tick 10"), "sound"), "leaving stops it");
	}

	@Test
	void minigunShakeTurnsTheView() throws Exception {
		start("minigun:", "  shake: true", "  knockback: 10");
		run("join Steve", "op Steve", "Steve /bow minigun", "give Steve ARROW", "interact Steve", "tick 5");
		assertTrue(player("Steve").getLocation().getYaw() != 0 || player("Steve").getLocation().getPitch() != 0);
		assertEquals(-0.1, player("Steve").getVelocity().getZ(), 0.02);
	}

	@Test
	void pickupTellsWhichBowCanBeCrafted() throws Exception {
		start();
		run("join Steve", "give Steve BOW", "give Steve COMPASS 2", "give Steve IRON_BLOCK 3", "give Steve SULPHUR 4");
		assertEquals("[Steve] §aYOU ARE NOW ABLE TO CRAFT A §3Backwards Bow§a !\n", run("pickup Steve FEATHER"));
		assertEquals(2, count(run("pickup Steve SULPHUR"), "YOU ARE NOW ABLE TO CRAFT"), "the picked-up item counts");
	}

	/**
	 * The disable leaves exactly the task of the other plugin and the compass recipe added outside
	 * the plugin, which shows that the firing Minigun's task and all of the plugin's own recipes
	 * are removed.
	 */
	@Test
	void stopCancelsItsOwnTasksAndRecipes() throws Exception {
		start();
		run("join Steve", "op Steve", "Steve /bow minigun", "give Steve ARROW 10", "interact Steve");
		Plugin other = () -> console.server;
		console.server.getScheduler().scheduleSyncRepeatingTask(other, () -> {}, 1, 1);
		console.server.addRecipe(new ShapedRecipe(new ItemStack(Material.COMPASS)));
		output.reset();
		console.server.disable();
		assertEquals("disabled: 1 tasks and 1 recipes left\n", new String(output.toByteArray(), StandardCharsets.UTF_8));
	}
}
