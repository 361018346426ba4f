// Minecraft 1.8.8 stand-in.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer extends Entity {
	/**
	 * This stub creates a recording connection with each player, whereas the server assigns this
	 * field when a connection is set up.
	 */
	public PlayerConnection playerConnection = new PlayerConnection();
}
