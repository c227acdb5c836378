/*
 * Runs setwarp, warp, delwarp and warpslist as players and as the console. It checks both the
 * replies and the warps.yml and users files written. Since StandInServer prints each teleport as a
 * line, exact output checks show the stored location, the limit raised by a Vault group, a warp
 * whose world is gone and deletion by owner or admin.
 */
package cis.bbrains.warps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class WarpsTest extends ServerTest {

	private String file(String name) throws Exception { return Files.readString(data(name)); }

	@Test
	void setWarpAndTeleportKeepTheWholeLocation() throws Exception {
		start();
		// The move gives x 10.5, y 64, z -3.25, yaw 45.7 and pitch 12.5 in nether, and the warp
		// must keep all five values and the world.
		run("join bob", "move bob nether 10.5 64 -3.25 45.7 12.5");
		assertHas(run("bob /setwarp Home"), "[bob] [Warps] Warp added");
		// The name is stored lower-cased as home, and y is written as 64.0 because Location holds
		// doubles.
		assertHas(file("warps.yml"), "home:\n  owner: bob\n  world: nether\n  pitch: 12.5\n  yaw: 45.7\n  x: 10.5\n  y: 64.0\n  z: -3.25");
		assertEquals("warps:\n- home\n", file("users/bob.yml"));
		// Moving to the origin first means the teleport line can only show the stored warp.
		run("move bob world 0 0 0 0 0");
		assertEquals("[bob] [Warps] All warps: [home]\n[bob] [Warps] Teleported\n[bob] teleported to nether 10.5 64.0 -3.25 45.7 12.5\n",
				run("bob /warp", "bob /warp home"));
		assertHas(run("bob /warp nope", "console /warp home"), "[bob] [Warps] Warp not found", "[console] [Warps] Only a player");
	}

	@Test
	void setWarpRefusals() throws Exception {
		start();
		run("join bob", "join ann", "bob /setwarp a", "bob /setwarp b", "bob /setwarp c");
		// Three warps fill the default limit, so the fourth is refused as 3/3.
		assertHas(run("bob /setwarp d"), "[bob] [Warps] Warp limit reached: 3/3");
		// A is refused because bob already owns a, so names are compared without case.
		assertHas(run("ann /setwarp A", "ann /setwarp a/b", "ann /setwarp", "console /setwarp x"), "[ann] [Warps] A warp with this name already exists",
				"[ann] [Warps] Forbidden characters in: a/b", "[ann] [Warps] Not enough arguments", "[console] [Warps] Only a player");
	}

	@Test
	void groupFromVaultRaisesTheLimit() throws Exception {
		config("permissions: false", "permissions: true");
		start("Vault");
		// The op flag makes the player's hasPermission true for every node, so bob needs no perm
		// lines. His Vault group, vip, raises the limit to 5.
		run("join bob op", "group bob vip", "bob /setwarp a", "bob /setwarp b", "bob /setwarp c", "bob /setwarp d", "bob /setwarp e");
		assertHas(run("bob /setwarp f"), "Warp limit reached: 5/5");
	}

	@Test
	void warpToAGoneWorldAndWithSafeTP() throws Exception {
		config("safetp: false", "safetp: true");
		// The file is written before start so the plugin reads it on load. The world named gone is
		// never created, so getWorld returns null for it.
		Files.writeString(data("warps.yml"), "old:\n  owner: bob\n  world: gone\n  x: 1\n  y: 2\n  z: 3\nnew:\n  owner: bob\n  world: world\n  x: 1\n  y: 2\n  z: 3\n");
		start("SafeTP");
		run("join bob");
		// With SafeTP on, the warp to new still teleports; yaw and pitch read 0.0 because the file
		// holds none.
		assertEquals("[bob] [Warps] The world of this warp was not found\n[bob] teleported to world 1.0 2.0 3.0 0.0 0.0\n", run("bob /warp old", "bob /warp new"));
	}

	@Test
	void delWarpByOwnerAndAdmin() throws Exception {
		config("permissions: false", "permissions: true");
		start("Vault");
		run("join bob", "join ann", "join eve", "perm bob bbrains.warps.cmd.setwarp", "perm bob bbrains.warps.cmd.delwarp", "perm ann bbrains.warps.cmd.delwarp",
				"perm eve bbrains.warps.cmd.delwarp", "perm eve bbrains.warps.cmd.delwarp.admin", "bob /setwarp home", "bob /setwarp away");
		assertHas(run("bob /delwarp away"), "[bob] [Warps] Warp deleted");
		assertHas(run("ann /delwarp home yes"), "[ann] [Warps] You do not have permission");
		// An admin deleting another player's warp must confirm with yes; any other word is an
		// incorrect argument.
		assertHas(run("eve /delwarp home", "eve /delwarp home no"), "[eve] [Warps] This is not your warp. Add yes", "[eve] [Warps] Incorrect argument: no");
		// The owner, being online, is told of the deletion right after the admin's reply.
		assertEquals("[eve] [Warps] Warp deleted\n[bob] [Warps] Your warp home was deleted\n", run("eve /delwarp home yes"));
		// An emptied warps.yml is saved as {} and bob's file as an empty list.
		assertEquals("{}\n", file("warps.yml"));
		assertEquals("warps: []\n", file("users/bob.yml"));
	}

	@Test
	void warpsListOwnAndOthers() throws Exception {
		config("permissions: false", "permissions: true");
		start("Vault");
		run("join bob", "perm bob bbrains.warps.cmd.setwarp", "perm bob bbrains.warps.cmd.warpslist", "bob /setwarp home");
		// The console names Bob with a capital and still finds bob's warps.
		assertEquals("[bob] [Warps] Warps: [home]\n[console] [Warps] Warps: [home]\n", run("bob /warpslist", "console /warpslist Bob"));
		// bob lacks the node for other players' lists, the console must name a player, and the
		// path-like name ../x only yields No warps found.
		assertHas(run("bob /warpslist ann", "console /warpslist", "console /warpslist ../x"), "[bob] [Warps] You do not have permission",
				"[console] [Warps] Not enough arguments", "[console] [Warps] No warps found");
	}
}
