// Stand-in of the Bukkit server API, not the real server: the creeper entity.
package org.bukkit.entity;

import org.bukkit.Location;

public class Creeper extends Entity {

    public Creeper(Location location) {
        super(EntityType.CREEPER, location);
    }
}
