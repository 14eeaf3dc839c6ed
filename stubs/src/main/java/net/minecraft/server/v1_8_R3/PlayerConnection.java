/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package net.minecraft.server.v1_8_R3;

import org.bukkit.entity.Player;

/** Prints each packet that its player receives. */
public class PlayerConnection {
    private final Player player;

    public PlayerConnection(Player player) { this.player = player; }

    public void sendPacket(Packet packet) { player.sendMessage("packet " + packet); }
}
