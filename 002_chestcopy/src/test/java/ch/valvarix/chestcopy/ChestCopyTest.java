/*
 * Checks the ChestCopy plug-in that acts on the chest a player looks at, set by look lines, with
 * rights split into ChestCopy.single, ChestCopy.infinite and ChestCopy.reload. run captures what
 * typed lines print and edit rewrites config.yml; JUnit gives each test a fresh server and folder.
 */
package ch.valvarix.chestcopy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChestCopyTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Server server;

	// Enables the plug-in on the stand-in server at first use; returns what the lines print.
	String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			if (server == null) {
				server = new Server(getClass().getClassLoader(), folder.getRoot());
			}
			for (String line : lines) {
				server.line(line);
			}
		} finally {
			System.setOut(out);
		}
		return printed.toString("UTF-8").replaceFirst("^\\[ChestCopy\\].*\n", "");
	}

	String edit(String from, String to) throws Exception {
		Path config = folder.getRoot().toPath().resolve("ChestCopy/config.yml");
		config.toFile().getParentFile().mkdirs();
		Files.writeString(config, config.toFile().exists() ? Files.readString(config).replace(from, to) : to);
		return Files.readString(config);
	}

	@Test
	public void configKeepsEditsAndReloadNeedsPermission() throws Exception {
		edit("", "reloadMessage: Done!\n");
		run();
		String config = edit("", "");
		// Twelve lines: the defaults the plug-in writes plus the reloadMessage written before
		// enabling, which must survive.
		assertEquals(12, config.split("\n").length);
		assertTrue(config.contains("reloadMessage: Done!\n") && config.contains("Permission-Single: ChestCopy.single\n"));
		edit("Done!", "Again!");
		// ChestCopy.infinite alone does not allow reload.
		assertEquals("to Alex: §7[§cError§7] §cYou don't have eneugh permissions for it.\n", run("player Alex ChestCopy.infinite", "/chestcopy reload"));
		assertEquals("to Steve: Done!\nto Steve: Again!\n", run("player Steve ChestCopy.reload", "/chestcopy reload", "/chestcopy reload"));
	}

	@Test
	public void infiniteCopyPastesAgain() throws Exception {
		String stones = "TRAPPED_CHEST" + " STONE:64".repeat(24);
		run("player Steve ChestCopy.infinite", "block 3 0 0 CHEST DIAMOND:60 DIRT:3", "block 0 0 9 " + stones);
		// Copying empties the source chest; Steve stays at 0 0 0 and only aims at 3 0 0.
		assertEquals("to Steve: §7[§aChestCopy§7] §aSucessful copied.\nCHEST\n", run("look 3 0 0", "/chestcopy copy", "show 3 0 0"));
		String pasted = "to Steve: §7[§aChestCopy§7] §aSucessful pasted.\n";
		assertEquals(pasted + stones + " DIAMOND:60 DIRT:3\n", run("look 0 0 9", "/chestcopy paste", "show 0 0 9"));
		// With ChestCopy.infinite the copy pastes again: 4 diamonds top the stack to 64, 56 take
		// the last free slot, and the dirt drops at 0 0 0, where Steve stands, not at the chest at
		// 0 0 9.
		assertEquals("dropped DIRT:3 at 0 0 0\n" + pasted + stones + " DIAMOND:64 DIRT:3 DIAMOND:56\n", run("/chestcopy paste", "show 0 0 9"));
	}

	@Test
	public void eachPlayerHasOwnSingleCopy() throws Exception {
		run("player Alex ChestCopy.single", "block 0 0 3 CHEST DIAMOND:1", "look 0 0 3", "/cc copy");
		run("player Steve ChestCopy.single", "block 0 0 4 CHEST DIRT:2", "look 0 0 4", "/cc copy");
		run("block 0 0 5 CHEST", "look 0 0 5", "/cc paste", "player Alex", "look 0 0 5", "/cc paste");
		// Steve pasted first, so DIRT:2 sits before DIAMOND:1; each player pasted only their own
		// copy.
		assertEquals("CHEST DIRT:2 DIAMOND:1\n", run("show 0 0 5"));
		// One paste uses up a single copy.
		assertEquals("to Alex: §7[§cError§7] §cYou have no chest copied..\n", run("/cc paste"));
	}

	@Test
	public void enderChestIsThePlayersOwn() throws Exception {
		run("player Steve ChestCopy.single", "block 0 0 3 CHEST DIAMOND:2", "look 0 0 3", "/cc copy", "block 0 0 3 ENDER_CHEST", "/cc paste");
		// Pasting onto an ender chest fills Steve's own; show reads the current player's, so Alex
		// sees it empty.
		assertEquals("ENDER_CHEST DIAMOND:2\nENDER_CHEST\n", run("show 0 0 3", "player Alex", "show 0 0 3"));
		String shown = run("player Steve", "/cc copy", "show 0 0 3", "block 0 0 3 CHEST", "/cc paste", "show 0 0 3");
		assertEquals("ENDER_CHEST\nCHEST DIAMOND:2\n", shown.replaceAll("to .*\n", ""));
	}

	@Test
	public void refusals() throws Exception {
		run("player Alex", "block 0 0 9 CHEST DIAMOND:1", "look 0 0 9");
		assertEquals("to Alex: §7[§cError§7] §cYou don't have eneugh permissions for it.\n", run("/chestcopy copy"));
		run("player Steve ChestCopy.single ChestCopy.reload", "block 0 0 10 CHEST DIAMOND:1", "look 0 0 10");
		// A chest at 0 0 10 is refused while one at 0 0 9 works in another test, so this pins how
		// far from Steve at 0 0 0 a chest may be.
		assertEquals("to Steve: §7[§cError§7] §cYou are not looking at a chest.\n", run("/chestcopy copy"));
		String invalid = "to Steve: §7[§cError§7] §cTry: §e/chestcopy <copy/paste/reload>\n";
		assertEquals(invalid + invalid, run("/chestcopy", "/chestcopy move"));
		// cc without a slash runs as the console, whose refusal leaves the chest full.
		assertEquals("to CONSOLE: §cConsole can't execute this command.\nCHEST DIAMOND:1\n", run("cc copy", "show 0 0 10"));
		edit("Disable-cc-alias: 'false'", "Disable-cc-alias: true");
		// After reload /cc gets the server's usage text, which it sends when onCommand returns
		// false; replaceFirst drops the reload's reply.
		assertEquals("to Steve: /cc <copy/paste/reload>\n", run("/chestcopy reload", "/cc copy").replaceFirst(".*\n", ""));
	}
}
