// Stand-in for Bukkit's Permission: a node declared in a plugin.yml and who holds it by default.
package org.bukkit.permissions;

public class Permission {
	private final String defaultValue;

	public Permission(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/** Whether a sender without the node given holds it: "true", "false", "op" or "not op". */
	public boolean byDefault(boolean op) {
		return defaultValue.equals("true") || defaultValue.equals("op") && op || defaultValue.equals("not op") && !op;
	}
}
