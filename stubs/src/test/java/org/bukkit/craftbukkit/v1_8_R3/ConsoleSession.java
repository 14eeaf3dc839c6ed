/* Stand-in server's test fixture: each part's tests drive its plugin through the console, as a person would. */
package org.bukkit.craftbukkit.v1_8_R3;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;

public abstract class ConsoleSession {
    @TempDir
    protected File dir;
    protected final ByteArrayOutputStream output = new ByteArrayOutputStream();
    protected Console console;

    /** Starts the server on the plugin of the test's part, as the console does, with the given config.yml if any. */
    protected void start(String... configLines) throws Exception {
        File config = new File(dir, "plugins/MoreBows/config.yml");
        if (configLines.length > 0) {
            config.getParentFile().mkdirs();
            Files.write(config.toPath(), Arrays.asList(configLines));
        }
        console = new Console(dir, new PrintStream(output, true, "UTF-8"));
        console.server.load(getClass().getClassLoader());
    }

    /** Runs console lines and returns what they printed; no handler or task may fail. */
    protected String run(String... lines) {
        output.reset();
        for (String line : lines) console.run(line);
        String printed = new String(output.toByteArray(), StandardCharsets.UTF_8);
        assertFalse(printed.contains("Could not pass") || printed.contains(" failed: "), printed);
        return printed;
    }

    protected Player player(String name) { return console.server.getPlayer(name); }

    protected String bowName(String player, int slot) { return player(player).getInventory().getItem(slot).getItemMeta().getDisplayName(); }

    /** The three numbers after the word in the text. */
    protected static double[] after(String text, String word) {
        String[] words = text.substring(text.indexOf(" " + word + " ") + word.length() + 2).split(" ");
        return new double[] { Double.parseDouble(words[0]), Double.parseDouble(words[1]), Double.parseDouble(words[2]) };
    }

    protected static int count(String text, String part) { return text.split(Pattern.quote(part), -1).length - 1; }

    protected FileConfiguration config() {
        FileConfiguration config = new FileConfiguration();
        config.load(new File(dir, "plugins/MoreBows/config.yml"));
        return config;
    }
}
