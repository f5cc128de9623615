// Stand-in for Bukkit's ConfigurationSection: values under dotted paths, nested sections for the dots.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	public final Map<String, Object> values = new LinkedHashMap<>();

	public Object get(String path) {
		int dot = path.indexOf('.');
		if (dot < 0)
			return values.get(path);
		return values.get(path.substring(0, dot)) instanceof ConfigurationSection s ? s.get(path.substring(dot + 1)) : null;
	}

	/** A null value removes the path; a map is kept as it is, as a section only after a reload. */
	public void set(String path, Object value) {
		int dot = path.indexOf('.');
		if (dot < 0) {
			if (value == null)
				values.remove(path);
			else
				values.put(path, value);
			return;
		}
		String key = path.substring(0, dot);
		if (!(values.get(key) instanceof ConfigurationSection)) {
			if (value == null)
				return;
			values.put(key, new ConfigurationSection());
		}
		((ConfigurationSection) values.get(key)).set(path.substring(dot + 1), value);
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object value = get(path);
		return value == null ? def : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		if (value instanceof Number n)
			return n.intValue();
		// A string such as "5" is parsed to 5 here, whereas Bukkit's getInt gives 0 for any value
		// that is not a Number.
		try {
			return Integer.parseInt(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean b && b;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> l)
			for (Object o : l)
				list.add(String.valueOf(o));
		return list;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return get(path) instanceof ConfigurationSection s ? s : null;
	}

	public Set<String> getKeys(boolean deep) {
		// The deep flag is ignored, so only top-level keys come back; Bukkit with deep true also
		// lists nested keys as dotted paths.
		return new LinkedHashSet<>(values.keySet());
	}
}
