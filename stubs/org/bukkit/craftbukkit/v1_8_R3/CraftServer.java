// CraftBukkit 1.8.8 server stand-in; main starts the plug-in on it.
package org.bukkit.craftbukkit.v1_8_R3;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftServer implements Server, PluginManager, ConsoleCommandSender {
	public final List<Listener> listeners = new ArrayList<>();
	public final List<String> console = new ArrayList<>();

	public PluginManager getPluginManager() {
		return this;
	}

	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	/**
	 * This stub ignores plugin, which Bukkit uses to own the listener and rejects if that plugin
	 * is not enabled.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	/**
	 * This stub also keeps each message in console so tests can read it back.
	 */
	public void sendMessage(String message) {
		System.out.println(message);
		console.add(message);
	}

	public void load() throws Exception {
		Bukkit.setServer(this);
		Properties yml = new Properties();
		yml.load(getClass().getResourceAsStream("/plugin.yml"));
		((JavaPlugin) Class.forName(yml.getProperty("main")).newInstance()).onEnable();
	}

	public CraftPlayer join(String permission) throws Exception {
		CraftPlayer player = new CraftPlayer(permission);
		PlayerJoinEvent event = new PlayerJoinEvent(player);
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) method.invoke(listener, event);
		return player;
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer();
		server.load();
		for (String arg : args)
			System.out.println(arg.split(":")[0] + ": " + server.join(arg.replaceFirst("[^:]*:?", "")).getHandle().playerConnection.packets);
	}
}
