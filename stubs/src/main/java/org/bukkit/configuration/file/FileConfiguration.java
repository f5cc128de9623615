// Stand-in for Bukkit's YAML config file: read with SnakeYAML, Locations kept as "==" maps.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

	public static FileConfiguration load(File file) {
		FileConfiguration config = new FileConfiguration();
		if (file.exists()) {
			try (Reader in = new FileReader(file)) {
				if (new Yaml().load(in) instanceof Map<?, ?> map)
					map.forEach((k, v) -> config.values.put(String.valueOf(k), read(v)));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}

	private static Object read(Object value) {
		if (value instanceof Map<?, ?> map) {
			// Any map holding "==" becomes a Location here, whatever class it names; Bukkit
			// deserializes each registered class by that name.
			if (map.containsKey("=="))
				return new Location(Bukkit.server.getWorld((String) map.get("world")), ((Number) map.get("x")).doubleValue(),
						((Number) map.get("y")).doubleValue(), ((Number) map.get("z")).doubleValue());
			ConfigurationSection section = new ConfigurationSection();
			map.forEach((k, v) -> section.values.put(String.valueOf(k), read(v)));
			return section;
		}
		return value;
	}

	private static Object write(Object value) {
		if (value instanceof ConfigurationSection s)
			return write(s.values);
		if (value instanceof Location l) {
			// No yaw or pitch is written, unlike Bukkit's Location serialization, which includes
			// both.
			Map<String, Object> map = new LinkedHashMap<>();
			map.put("==", "org.bukkit.Location");
			map.put("world", l.getWorld().getName());
			map.put("x", l.getX());
			map.put("y", l.getY());
			map.put("z", l.getZ());
			return map;
		}
		if (value instanceof Map<?, ?> m) {
			Map<String, Object> map = new LinkedHashMap<>();
			m.forEach((k, v) -> map.put(String.valueOf(k), write(v)));
			return map;
		}
		if (value instanceof List<?> l) {
			List<Object> list = new ArrayList<>();
			l.forEach(v -> list.add(write(v)));
			return list;
		}
		return value;
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new FileWriter(file)) {
			new Yaml(options).dump(write(values), out);
		}
	}
}
