// Stand-in of the Bukkit server API, not the real server: the wither skull entity.
package org.bukkit.entity;

import org.bukkit.Location;

public class WitherSkull extends Entity {

    public WitherSkull(Location location) {
        super(EntityType.WITHER_SKULL, location);
    }
}
