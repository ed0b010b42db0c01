// Stand-in for the Bukkit API: a command of plugin.yml, by name.
package org.bukkit.command;

public class Command {
	String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
