/*
 * Tests the plug-in end to end: scripted lines go to a Server, everything it prints is captured,
 * and the output must contain given fragments. Each test starts from an empty plugins folder, and
 * several runs in one test share the config.yml written before, which is how bindings are checked
 * across a restart.
 */
package me.acco.UUIDGuardian;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
	/**
	 * Both start with a space so they can be appended to a join line, trim gives the bare UUID,
	 * and the two differ only in their first digit.
	 */
	static final String A = " 0f8fad5b-d9cb-469f-a165-70867728950e", B = " 1f8fad5b-d9cb-469f-a165-70867728950e";
	/**
	 * The line Bukkit.dispatchCommand echoes when the console is made to kick Steve.
	 */
	static final String KICK = "console: kick Steve Your UUID does not match the one bound to your nickname.\n";

	@TempDir
	File plugins;

	String run(String... lines) throws Exception {
		return run(null, lines);
	}

	// Starts a server on the plugins folder unless given one, types the lines and stops it; returns what it printed.
	String run(Server server, String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush and UTF-8 keep each line and the § colour codes intact in the captured bytes.
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			(server == null ? new Server(plugins) : server).run(new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(out);
		}
		return bytes.toString("UTF-8");
	}

	Path config() {
		return plugins.toPath().resolve("UUIDGuardian/config.yml");
	}

	void edit(String from, String to) throws Exception {
		Files.write(config(), new String(Files.readAllBytes(config()), "UTF-8").replace(from, to).getBytes("UTF-8"));
	}

	static void has(String out, String... parts) {
		for (String part : parts)
			assertTrue(out.contains(part), part);
	}

	@Test
	void bannerPanelAndHelp() throws Exception {
		has(run("join Steve" + A, "as Steve /UUIDGuardian", "as Steve uuidguardian help"), "§cUUIDGuardian §eBuild §2v1.3",
				"[Steve] sound ANVIL_LAND\n[Steve] §c§l+-----------§6§lUUID GUARDIAN",
				"[Steve]   §e/UUIDGuardian get <Player> §7- Get the UUID of a player.");
	}

	@Test
	void getFindsOnlyOnlinePlayers() throws Exception {
		has(run("join Steve" + A, "join Alex" + B, "as Steve /UUIDGuardian get Alex", "as Steve /UUIDGuardian get Notch"),
				"[Steve] sound PISTON_EXTEND", "[Steve] §e          " + B, "[Steve] §c§l[!] §7Player not found.");
	}

	@Test
	void badArgumentsAndConsoleAreRefused() throws Exception {
		has(run("join Steve" + A, "as Steve /UUIDGuardian foo", "as Steve /UUIDGuardian get Steve now", "UUIDGuardian"),
				"[Steve] §c§l[!] §7Invalid arguments. Type /UUIDGuardian help.", "[Steve] §c§l[!] §7Invalid arguments.\n",
				"\n§cOnly a player can execute this command!");
	}

	@Test
	void reloadNeedsPermissionAndReadsTheFile() throws Exception {
		run("join Steve" + A, "join Alex" + B);
		Server server = new Server(plugins);
		// Edited after the new server has enabled, so the changed kick message is expected only
		// after Steve's reload.
		edit("Your UUID", "Edited");
		has(run(server, "join Steve" + A + " op", "join Alex" + B, "as Alex /UUIDGuardian reload", "as Steve /UUIDGuardian reload",
				"join Steve" + B), "[Alex] §c§l[!] §7You don't have permission.", "§eConfig.yml successfully reloaded",
				"console: kick Steve Edited does");
	}

	@Test
	void firstBindingHoldsAcrossRestart() throws Exception {
		has(run("join Steve" + A), "[Steve] §c§l[UUID] §7Control passed.");
		// The binding is saved both ways, name to UUID and UUID to name.
		has(new String(Files.readAllBytes(config()), "UTF-8"), "Steve:" + A, A.trim() + ": Steve");
		// Steve with another UUID and Alex with Steve's UUID are both kicked, and Steve's kick
		// takes him offline, so Notch cannot find him.
		has(run("join Steve" + A, "join Steve" + B, "join Alex" + A, "join Notch" + B, "as Notch /UUIDGuardian get Steve"),
				"§e" + A.trim() + "\nAlpanumerico\n" + KICK + "[Steve] kicked: Your UUID", "console: kick Alex ",
				"[Alex] kicked: ", "[Notch] §c§l[!] §7Player not found.");
	}

	@Test
	void enabledBansComeBeforeTheKick() throws Exception {
		// With no lines the server only enables and stops, leaving a config.yml to edit.
		run();
		// Turns every false in the file to true.
		edit("false", "true");
		has(run("join Steve" + A, "join Steve" + B), "console: banip Steve UUID stealing\nconsole: ban Steve UUID stealing\n" + KICK);
	}

	@Test
	void otherCharactersAreKickedUnstored() throws Exception {
		// The hyphenated name is kicked, and the next line checks that its UUID never reaches the
		// file.
		has(run("join Ste-ve" + A), "[Ste-ve] kicked: §c§lUUIDGUARDIAN \n    §eYou must use");
		assertFalse(new String(Files.readAllBytes(config()), "UTF-8").contains(A.trim()));
	}
}
