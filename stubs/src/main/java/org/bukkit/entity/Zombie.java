// Stand-in of the Bukkit server API, not the real server: the zombie entity.
package org.bukkit.entity;

import org.bukkit.Location;

public class Zombie extends Entity {

    public Zombie(Location location) {
        super(EntityType.ZOMBIE, location);
    }
}
