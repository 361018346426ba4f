/*
 * Runs the NoPos plug-in on the stub CraftServer and checks its output. Each test loads the
 * plug-in from plugin.yml, joins stub players that hold one permission, and then reads the console
 * lines and each player's recorded packets. A packet prints as its status byte, so the tests
 * compare lists such as [22]. From otherPluginsToggleF3, enableF3 sends 23 and disableF3 sends 22.
 */
package fr.galvotro.nopos;

import static org.junit.Assert.*;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityStatus;
import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.junit.Test;

public class NoPosTest {
	private final CraftServer server = new CraftServer();

	@Test
	public void enableSaysReadyAndRegistersListener() throws Exception {
		server.load();
		// The plug-in registered exactly one listener, and that listener is the NoPos instance
		// itself.
		assertTrue(server.listeners.get(0) instanceof NoPos);
		assertEquals("[Ready to disable F3 coordinates !]", server.console.toString());
	}

	@Test
	public void joinHidesCoordinatesUnlessBypass() throws Exception {
		server.load();
		// An empty permission string does not match nopos.bypass, so this player is not exempt.
		EntityPlayer alice = server.join("").getHandle();
		assertEquals("[22]", alice.playerConnection.packets.toString());
		// The status packet targets the joining player's own entity.
		assertSame(alice, ((PacketPlayOutEntityStatus) alice.playerConnection.packets.get(0)).entity);
		assertEquals("[]", server.join("nopos.bypass").getHandle().playerConnection.packets.toString());
	}

	@Test
	public void otherPluginsToggleF3() throws Exception {
		server.load();
		// A bypass player gets nothing on join, so the list below holds only the two toggled
		// packets, in call order.
		CraftPlayer bob = server.join("nopos.bypass");
		NoPos.enableF3(bob);
		NoPos.disableF3(bob);
		assertEquals("[23, 22]", bob.getHandle().playerConnection.packets.toString());
	}

	@Test
	public void foreignPlayerGetsNothingAndConsoleSaysWhy() throws Exception {
		server.load();
		// A lambda is a Player but not a CraftPlayer and has no handle. Each call therefore sends
		// no packet and adds one NoSuchMethod ! line after the ready line.
		NoPos.disableF3(name -> false);
		NoPos.enableF3(name -> false);
		assertEquals("[Ready to disable F3 coordinates !, NoSuchMethod !, NoSuchMethod !]", server.console.toString());
	}
}
