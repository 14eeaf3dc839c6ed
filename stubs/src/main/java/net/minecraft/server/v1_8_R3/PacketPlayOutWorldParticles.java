/* Stand-in for the Bukkit 1.8.8 API and server, which no registry serves: only what MoreBows calls. */
package net.minecraft.server.v1_8_R3;

import java.util.Locale;

/** Shows count particles at x y z, spread by the offsets. */
public class PacketPlayOutWorldParticles implements Packet {
    private final String text;

    public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z,
            float offsetX, float offsetY, float offsetZ, float speed, int count, int... data) {
        text = String.format(Locale.ROOT, "%s at %.2f %.2f %.2f count %d", particle, x, y, z, count);
    }

    @Override
    public String toString() { return text; }
}
