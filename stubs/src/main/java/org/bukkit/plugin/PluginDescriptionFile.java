// Stand-in for Bukkit's PluginDescriptionFile: the name, version, main class, commands and permissions of a plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in) {
		yml = new Yaml().load(in);
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getVersion() {
		// A missing version gives the text "null" here, while Bukkit refuses a plugin.yml that has
		// no version.
		return String.valueOf(yml.get("version"));
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> get(String key) {
		Object value = yml.get(key);
		return value == null ? new LinkedHashMap<>() : (Map<String, Map<String, Object>>) value;
	}
}
