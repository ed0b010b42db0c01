// Stand-in for the Bukkit API: whoever types a command; each message it gets is printed.
package org.bukkit.command;

public class CommandSender {
	String name;

	public CommandSender(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		System.out.println("to " + name + ": " + message);
	}
}
