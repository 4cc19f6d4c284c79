// Stands in for Bukkit's API.
package org.bukkit;

public enum ChatColor {
	RED("c"), GREEN("a"), GOLD("6");

	private final String code;

	ChatColor(String code) {
		this.code = code;
	}

	public String toString() {
		return "\u00a7" + code;
	}
}
