// Stand-in of the Bukkit server API, not the real server: a thing in a world. A kind without a class of its own is a plain Entity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

    private final EntityType type;
    /**
     * Entities here never move, unlike a server's.
     */
    private final Location location;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public EntityType getType() {
        return type;
    }

    /** A new copy on each call. */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Takes the entity out of its world. */
    public void remove() {
        getWorld().removeEntity(this);
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
