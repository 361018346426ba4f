// Minecraft 1.8.8 stand-in.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

public class PlayerConnection {
	public final List<Packet> packets = new ArrayList<>();

	/**
	 * This stub only records the packet, whereas the server writes it to the player's network
	 * connection.
	 */
	public void sendPacket(Packet packet) {
		packets.add(packet);
	}
}
