// Stand-in for Bukkit's Entity: a thing at a location in a world, live until removed.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	protected Location location;
	private final EntityType type;
	private boolean dead;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	/** A copy, as on a real server. */
	public Location getLocation() {
		return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public EntityType getType() {
		return type;
	}

	public void remove() {
		dead = true;
		getWorld().entities.remove(this);
	}

	public boolean isDead() {
		return dead;
	}

	public boolean isValid() {
		return !dead;
	}
}
