// Minecraft 1.8.8 stand-in.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityStatus implements Packet {
	public final Entity entity;
	public final byte status;

	public PacketPlayOutEntityStatus(Entity entity, byte status) {
		this.entity = entity;
		this.status = status;
	}

	/**
	 * This stub prints only the status byte, while the Minecraft class keeps Object's default
	 * text.
	 */
	public String toString() {
		return "" + status;
	}
}
