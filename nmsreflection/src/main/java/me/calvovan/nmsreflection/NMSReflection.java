package me.calvovan.nmsreflection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

/**
 * Items by their Minecraft id, and particle packets built and sent through the server's own classes.
 */
public class NMSReflection extends Reflection {

	/**
	 * The Material of an item id as the config holds it, e.g. "gunpowder" for SULPHUR.
	 * @throws IllegalArgumentException when the id names no item (the server gives AIR or null then)
	 */
	public static Material getMaterialByID(String id) {
		Material material = Bukkit.getUnsafe().getMaterialFromInternalName(id);
		if(material == null || material == Material.AIR) {
			throw new IllegalArgumentException("No item has the id " + id);
		}
		return material;
	}

	/**
	 * Builds a PacketPlayOutWorldParticles that shows count particles at the location.
	 */
	public static Object createParticle(ParticleEnum particle, boolean longDistance, Location location, float offsetX, float offsetY, float offsetZ, float speed, int count) {
		try {
			Class<?> enumParticle = getNMSClass("EnumParticle");
			return getNMSClass("PacketPlayOutWorldParticles")
					.getConstructor(enumParticle, boolean.class, float.class, float.class, float.class, float.class, float.class, float.class, float.class, int.class, int[].class)
					.newInstance(enumParticle.getField(particle.name()).get(null), longDistance, (float) location.getX(), (float) location.getY(), (float) location.getZ(), offsetX, offsetY, offsetZ, speed, count, new int[0]);
		} catch(ReflectiveOperationException e) {
			throw new IllegalStateException("Could not create the particle " + particle, e);
		}
	}

	/**
	 * Sends the packet to every online player's connection.
	 */
	public static void sendPacket(Object packet) {
		try {
			for(Player player : Bukkit.getServer().getOnlinePlayers()) {
				Object handle = player.getClass().getMethod("getHandle").invoke(player);
				Object connection = handle.getClass().getField("playerConnection").get(handle);
				connection.getClass().getMethod("sendPacket", getNMSClass("Packet")).invoke(connection, packet);
			}
		} catch(ReflectiveOperationException e) {
			throw new IllegalStateException("Could not send the packet", e);
		}
	}
}
