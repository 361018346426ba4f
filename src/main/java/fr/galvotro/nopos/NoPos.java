/*
 * Hides or restores a player's debug-screen coordinates by sending them a server-internal entity
 * status packet through reflection. On join, players without the nopos.bypass permission are
 * passed to disableF3. Both send methods resolve the packet class, its (Entity, byte) constructor
 * and the connection's sendPacket method once and cache them in shared static fields. They then
 * build a packet for the player's own server entity and send it over that player's connection.
 * Reflection failures are reported to the console and never rethrown.
 */
package fr.galvotro.nopos;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class NoPos extends JavaPlugin implements Listener {
	/**
	 * Static caches shared by disableF3 and enableF3; whichever runs first fills them, and later
	 * calls reuse them.
	 */
	private static Class<?> packetClass;
	private static Constructor<?> packetConstructor;
	private static Method sendPacket;

	public void onEnable() {
		// Registers the plugin as its own listener so that onJoin receives join events.
		Bukkit.getPluginManager().registerEvents(this, this);
		Bukkit.getConsoleSender().sendMessage("Ready to disable F3 coordinates !");
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
        // Players holding nopos.bypass are left alone; everyone else gets the packet again on each
        // join.
        if(!e.getPlayer().hasPermission("nopos.bypass")) {
            disableF3(e.getPlayer());
        }
	}

	public static void disableF3(Player player) {
		try {
			// Each lookup is guarded separately, so if a later lookup fails, the earlier results
			// stay cached and only the rest is retried on the next call.
			if (packetClass == null) packetClass = getNMSClass("PacketPlayOutEntityStatus");
			if (packetConstructor == null) packetConstructor = packetClass.getConstructor(getNMSClass("Entity"), byte.class);
			if (sendPacket == null) sendPacket = getNMSClass("PlayerConnection").getMethod("sendPacket", getNMSClass("Packet"));

			// The packet targets the player's own server-side entity with status byte 22; enableF3
			// differs only in sending 23.
			Object packet = packetConstructor.newInstance(getHandle(player), (byte) 22);
			sendPacket.invoke(getConnection(player), packet);

		} catch (ClassNotFoundException e) {
			// Each failure only prints a short label, and the player receives no packet.
			Bukkit.getConsoleSender().sendMessage("ClassNotFound !");
		} catch (NoSuchMethodException e) {
			Bukkit.getConsoleSender().sendMessage("NoSuchMethod !");
		} catch (SecurityException e) {
			Bukkit.getConsoleSender().sendMessage("SecurityException !");
		} catch (InstantiationException e) {
			Bukkit.getConsoleSender().sendMessage("InstantiationException !");
		} catch (IllegalAccessException e) {
			Bukkit.getConsoleSender().sendMessage("IllegalAccess !");
		} catch (IllegalArgumentException e) {
			Bukkit.getConsoleSender().sendMessage("IllegalArgument !");
		} catch (InvocationTargetException e) {
			Bukkit.getConsoleSender().sendMessage("InvocationTarget !");
		} catch (NoSuchFieldException e) {
			Bukkit.getConsoleSender().sendMessage("NoSuchField !");
		}
	}
	
	public static void enableF3(Player player) {
		try {
			if (packetClass == null) packetClass = getNMSClass("PacketPlayOutEntityStatus");
			if (packetConstructor == null) packetConstructor = packetClass.getConstructor(getNMSClass("Entity"), byte.class);
			if (sendPacket == null) sendPacket = getNMSClass("PlayerConnection").getMethod("sendPacket", getNMSClass("Packet"));

			Object packet = packetConstructor.newInstance(getHandle(player), (byte) 23);
			sendPacket.invoke(getConnection(player), packet);

		} catch (NoSuchMethodException e) {
			Bukkit.getConsoleSender().sendMessage("NoSuchMethod !");
		} catch (SecurityException e) {
			Bukkit.getConsoleSender().sendMessage("SecurityException !");
		} catch (InstantiationException e) {
			Bukkit.getConsoleSender().sendMessage("InstantiationException !");
		} catch (IllegalAccessException e) {
			Bukkit.getConsoleSender().sendMessage("IllegalAccess !");
		} catch (IllegalArgumentException e) {
			Bukkit.getConsoleSender().sendMessage("IllegalArgument !");
		} catch (InvocationTargetException e) {
			Bukkit.getConsoleSender().sendMessage("InvocationTarget !");
		} catch (NoSuchFieldException | ClassNotFoundException e) {
			Bukkit.getConsoleSender().sendMessage("NoSuchField !");
		}
	}

	private static Class<?> getNMSClass(String nmsClassString) throws ClassNotFoundException {
		// Dots become commas before splitting because split takes a regex, where "." would match
		// every character; the fourth package segment, e.g. "d" in a.b.c.d, becomes "d.".
		String version = Bukkit.getServer().getClass().getPackage().getName().replace(".", ",").split(",")[3] + ".";
		String name = "net.minecraft.server." + version + nmsClassString;
		return Class.forName(name);
	}

	private static Object getConnection(Player player) throws SecurityException, NoSuchMethodException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// getField finds only public fields, here the connection held by the player's server-side
		// handle.
		Field conField = getHandle(player).getClass().getField("playerConnection");
		return conField.get(getHandle(player));
	}

	private static Object getHandle(Player player) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// Looked up on the player's runtime class; the returned handle is both the packet's entity
		// and the owner of the connection.
		Method getHandle = player.getClass().getMethod("getHandle");
		return getHandle.invoke(player);
	}
}
