// Stand-in of the Bukkit server API, not the real server: the spider entity.
package org.bukkit.entity;

import org.bukkit.Location;

public class Spider extends Entity {

    public Spider(Location location) {
        super(EntityType.SPIDER, location);
    }
}
