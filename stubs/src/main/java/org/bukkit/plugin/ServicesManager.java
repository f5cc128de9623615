// Stand-in for Bukkit's ServicesManager: services by their interface.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
	private final Map<Class<?>, Object> services = new HashMap<>();

	public <T> void register(Class<T> type, T provider) {
		// Replaces an earlier provider, while Bukkit keeps all of them, ranked by priority.
		services.put(type, provider);
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> type) {
		return services.containsKey(type) ? new RegisteredServiceProvider<>((T) services.get(type)) : null;
	}
}
