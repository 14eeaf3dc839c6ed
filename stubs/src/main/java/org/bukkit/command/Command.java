/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package org.bukkit.command;

/** A command of plugin.yml with its usage line. */
public class Command {
    private final String name;
    private final String usage;

    public Command(String name, String usage) {
        this.name = name;
        this.usage = usage;
    }

    public String getName() { return name; }

    public String getUsage() { return usage; }
}
