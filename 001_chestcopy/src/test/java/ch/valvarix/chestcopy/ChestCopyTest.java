/*
 * Drives the ChestCopy plug-in through typed server lines and checks what it prints: config
 * defaults and reload, copy and paste between chests, the player's own ender chest, the cc alias
 * and refused commands. run captures the output of lines fed to a Server built on first use, and
 * edit rewrites config.yml in the data folder the server puts under the temporary folder.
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
	/**
	 * Null until the first run, then kept, so players, blocks and copies carry over between the
	 * run calls of one test; JUnit makes a fresh instance per test.
	 */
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
		// Without MULTILINE, ^ matches only at the start of all output, so only a first line
		// beginning with [ChestCopy] is dropped.
		return printed.toString("UTF-8").replaceFirst("^\\[ChestCopy\\].*\n", "");
	}

	String edit(String from, String to) throws Exception {
		Path config = folder.getRoot().toPath().resolve("ChestCopy/config.yml");
		config.toFile().getParentFile().mkdirs();
		// String.replace swaps every match, and an empty from would put to between all characters
		// of an existing file, so edit("", text) is only used before the file exists and edit("",
		// "") just reads it back.
		Files.writeString(config, config.toFile().exists() ? Files.readString(config).replace(from, to) : to);
		return Files.readString(config);
	}

	@Test
	public void configKeepsEditsAndReloadAppliesThem() throws Exception {
		edit("", "reloadMessage: Done!\n");
		run();
		String config = edit("", "");
		assertEquals(9, config.split("\n").length);
		// The quotes mark the default as the text false, not a boolean.
		assertTrue(config.contains("reloadMessage: Done!\n") && config.contains("Disable-cc-alias: 'false'\n"));
		edit("Done!", "Again!");
		// The first reload still answers with Done!, the text held before it, and only the second
		// shows the edited Again!.
		assertEquals("to Steve: Done!\nto Steve: Again!\n", run("player Steve ChestCopy.copy", "/chestcopy reload", "/chestcopy reload"));
	}

	@Test
	public void enderChestIsThePlayersOwn() throws Exception {
		run("player Steve ChestCopy.copy", "block 0 0 0 CHEST DIAMOND:2", "/cc copy", "block 0 0 0 ENDER_CHEST", "/cc paste");
		assertEquals("ENDER_CHEST DIAMOND:2\nENDER_CHEST\n", run("show 0 0 0", "player Alex", "show 0 0 0"));
		String shown = run("player Steve", "/cc copy", "show 0 0 0", "block 0 0 0 CHEST", "/cc paste", "show 0 0 0");
		assertEquals("ENDER_CHEST\nCHEST DIAMOND:2\n", shown.replaceAll("to .*\n", ""));
	}

	@Test
	public void copyMovesItemsAndEachPasteAddsThem() throws Exception {
		String stones = "TRAPPED_CHEST" + " STONE:64".repeat(24);
		run("player Steve ChestCopy.copy", "block 0 0 0 CHEST DIAMOND:60 DIRT:3", "block 5 0 0 " + stones);
		assertEquals("to Steve: §7[§aChestCopy§7] §aSucessful copied.\nCHEST\n", run("/chestcopy copy", "show 0 0 0"));
		run("player Alex ChestCopy.copy", "/cc copy", "player Steve");
		String pasted = "to Steve: §7[§aChestCopy§7] §aSucessful pasted.\n";
		// 24 of 27 slots hold stone, so the diamonds and dirt take two more and one stays free;
		// Alex's copy of the now empty chest did not change what Steve pastes.
		assertEquals(pasted + stones + " DIAMOND:60 DIRT:3\n", run("tp 5 0 0", "/chestcopy paste", "show 5 0 0"));
		// Second paste: 4 diamonds top the stack to 64, the other 56 take the last slot, and the 3
		// dirt are dropped at 5 0 0.
		assertEquals("dropped DIRT:3 at 5 0 0\n" + pasted + stones + " DIAMOND:64 DIRT:3 DIAMOND:56\n", run("/chestcopy paste", "show 5 0 0"));
	}

	@Test
	public void ccWorksUntilDisabled() throws Exception {
		assertTrue(run("player Steve ChestCopy.copy", "block 0 0 0 CHEST", "/cc copy").contains("Sucessful copied."));
		edit("Disable-cc-alias: 'false'", "Disable-cc-alias: true");
		assertEquals("to Steve: /cc <copy/paste/reload>\n", run("/chestcopy reload", "/cc copy").replaceFirst(".*\n", ""));
	}

	@Test
	public void refusals() throws Exception {
		run("player Alex", "block 0 0 0 CHEST DIAMOND:1");
		assertEquals("to Alex: §7[§cError§7] §cYou don't have eneugh permissions for it.\n", run("/chestcopy copy"));
		String invalid = "to Steve: §7[§cError§7] §cTry: §e/chestcopy <copy/paste/reload>\n";
		assertEquals(invalid + invalid, run("player Steve ChestCopy.copy", "/chestcopy", "/chestcopy move"));
		assertEquals("to Steve: §7[§cError§7] §cYou are not standing on a chest.\n", run("tp 1 0 0", "/chestcopy copy"));
		assertEquals("to CONSOLE: §4Console can't execute this command.\nCHEST DIAMOND:1\n", run("chestcopy copy", "show 0 0 0"));
	}
}
