/* Stand-in for the Bukkit 1.8.8 API, which no registry serves: only what MoreBows calls. */
package org.bukkit;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }

    public static void setServer(Server s) { server = s; }

    public static UnsafeValues getUnsafe() { return server.getUnsafe(); }
}
