// CraftBukkit 1.8.8 player stand-in.
package org.bukkit.craftbukkit.v1_8_R3;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
	private final EntityPlayer handle = new EntityPlayer();
	private final String permission;

	public CraftPlayer(String permission) {
		this.permission = permission;
	}

	/**
	 * This stub is true only for the single name given to the constructor, whereas CraftBukkit
	 * resolves permissions through attachments and operator defaults.
	 */
	public boolean hasPermission(String name) {
		return name.equals(permission);
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}
