// Stand-in for the game server: loads one plug-in and takes the typed lines that README.md lists.
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	World world = new World();
	CommandSender console = new CommandSender("CONSOLE");
	Map<String, Player> players = new HashMap<String, Player>();
	Player player;
	Map<String, Map<String, Object>> commands;
	JavaPlugin plugin;

	// Reads plugin.yml from the loader, creates the main class, hands it plugins/<name>/ and enables it.
	public Server(ClassLoader loader, File plugins) throws Exception {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, Object>>) yml.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(plugins, (String) yml.get("name"));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }), new File("plugins"));
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine()).trim().equals("stop");) {
			server.line(line);
		}
		server.plugin.onDisable();
	}

	public void line(String line) {
		String[] w = line.trim().split(" +");
		try {
			if (w[0].equals("player")) {
				player = players.computeIfAbsent(w[1], name -> new Player(name, world.getBlockAt(0, 0, 0).getLocation()));
				for (int i = 2; i < w.length; i++) {
					player.permissions.add(w[i].toLowerCase());
				}
			} else if (w[0].equals("block")) {
				Block b = block(w);
				b.type = Material.valueOf(w[4]);
				b.inventory.clear();
				for (int i = 5; i < w.length; i++) {
					String[] item = w[i].split(":");
					b.inventory.addItem(new ItemStack(Material.valueOf(item[0]), Integer.parseInt(item[1])));
				}
			} else if (w[0].equals("tp")) {
				player.location = block(w).getLocation();
			} else if (w[0].equals("look")) {
				player.target = block(w).getLocation();
			} else if (w[0].equals("show")) {
				Block b = block(w);
				String shown = b.getType().toString();
				for (ItemStack item : (b.getType() == Material.ENDER_CHEST ? player.getEnderChest() : b.inventory).getContents()) {
					shown += item == null ? "" : " " + item;
				}
				System.out.println(shown);
			} else if (w[0].startsWith("/")) {
				w[0] = w[0].substring(1);
				dispatch(Objects.requireNonNull(player, "no player yet"), w);
			} else {
				dispatch(console, w);
			}
		} catch (RuntimeException e) {
			System.out.println("Mistyped line (" + e + "): " + line);
		}
	}

	Block block(String[] w) {
		return world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
	}

	// As a Bukkit server: the label must be a command of plugin.yml; false from onCommand gives its usage.
	void dispatch(CommandSender sender, String[] w) {
		Map<String, Object> command = commands.get(w[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			// The Command is named after the typed label, and only keys of the commands map are
			// found, whereas Bukkit resolves a plugin.yml alias to its command, whose getName is
			// then that command's name.
			if (!plugin.onCommand(sender, new Command(w[0].toLowerCase()), w[0], Arrays.copyOfRange(w, 1, w.length))) {
				sender.sendMessage(command.get("usage").toString().replace("<command>", w[0]));
			}
		} catch (Throwable e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
	}
}
