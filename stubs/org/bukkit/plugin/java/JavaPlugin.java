// Stands in for Bukkit's API.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class JavaPlugin {
	/**
	 * Bukkit keeps this field private.
	 */
	public Server server;

	public Server getServer() {
		return server;
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {
		return false;
	}
}
