package me.calvovan.nmsreflection;

import org.bukkit.Bukkit;

/**
 * Finds the running server's classes by name. Their package carries the server's version, such as
 * v1_8_R3 on a 1.8.8 server, read from the package of the server class.
 */
public class Reflection {

	public static String getVersion() {
		String serverPackage = Bukkit.getServer().getClass().getPackage().getName();
		return serverPackage.substring(serverPackage.lastIndexOf('.') + 1);
	}

	public static Class<?> getNMSClass(String name) throws ClassNotFoundException {
		return Class.forName("net.minecraft.server." + getVersion() + "." + name, true, Bukkit.getServer().getClass().getClassLoader());
	}
}
