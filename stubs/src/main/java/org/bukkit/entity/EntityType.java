// Stand-in of the Bukkit server API, not the real server: the kinds of entities the plug-ins and the launcher use.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, LIGHTNING, CREEPER, ZOMBIE, SKELETON, SPIDER, FIREBALL, WITHER_SKULL, CHICKEN, COW, SHEEP, SQUID,
    ENDER_DRAGON, IRON_GOLEM
}
