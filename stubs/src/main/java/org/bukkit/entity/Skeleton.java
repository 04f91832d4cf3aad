// Stand-in of the Bukkit server API, not the real server: the skeleton entity.
package org.bukkit.entity;

import org.bukkit.Location;

public class Skeleton extends Entity {

    public Skeleton(Location location) {
        super(EntityType.SKELETON, location);
    }
}
