/*
 * Drives the /warps command through StandInServer and checks what the console and players are
 * sent. It covers the main, info and debug replies and the refusals for an unknown or badly formed
 * argument. It also checks that help and tab lists are filtered by the sender's permissions, and
 * which version the update check picks from a served file list.
 */
package cis.bbrains.warps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MainCmdTest extends ServerTest {

	@Test
	void mainInfoAndDebug() throws Exception {
		start();
		assertHas(run("console /warps"), "[console] [Warps] Set, use, list and delete warps.");
		assertHas(run("console /warps info"), "[console] --------- Warps ---------\n[console] Players save named places", "Type /warps help for the commands.");
		// The OS and Java lines must match this JVM's system properties, and the server line the
		// fixed value from StandInServer.getBukkitVersion.
		assertHas(run("console /warps debug"), "OS: " + System.getProperty("os.name"), "Java: " + System.getProperty("java.runtime.version"),
				"Server: 1.20.4-R0.1-SNAPSHOT");
		assertHas(run("console /warps nope", "console /warps a/b"), "Incorrect argument: nope", "Forbidden characters in: a/b");
	}

	@Test
	void helpAndTabListOnlyWhatTheSenderMayUse() throws Exception {
		config("permissions: false", "permissions: true");
		// Permissions on in the config needs Vault present at start, or the Vault hook fails and
		// the plugin disables.
		start("Vault");
		assertHas(run("console /warps help"), "/warps update - check", "/warpslist [player] - list");
		run("join bob", "perm bob bbrains.warps.cmd.help", "perm bob bbrains.warps.cmd.warp");
		// bob holds only the help and warp nodes, so help lists exactly those two lines;
		// assertEquals also proves nothing else is printed.
		assertEquals("[bob] --------- Warps ---------\n[bob] /warps help - the commands you may use\n[bob] /warp [name] - list the warps, or teleport to one\n",
				run("bob /warps help"));
		// The console passes every permission check, so it gets all five subcommands, while bob
		// gets only help.
		assertEquals("[console] [help, info, reload, debug, update]\n[bob] [help]\n", run("tab console /warps x", "tab bob /warps x"));
	}

	@Test
	void updateAnnouncesTheHighestVersion() throws Exception {
		start();
		// Versions must compare as numbers, not text: as strings 1.2 would outrank 1.10.
		updates = "[{\"name\": \"x-1.10.jar\"}, {\"name\": \"x-1.2.jar\"}]";
		assertHas(run("console /warps update"), "An update is available. New version: 1.10. Your version: 1.00.");
		// Only .jar names count, so the 3.0 source zip is skipped, and 1.0 is not newer than the
		// running version.
		updates = "[{\"name\": \"x-3.0-src.zip\"}, {\"name\": \"x-1.0.jar\"}]";
		assertHas(run("console /warps update"), "Updates not found");
	}
}
