// Stand-in of the Bukkit server API, not the real server: the kinds of blocks and items the plug-ins use.
package org.bukkit;

public enum Material {
    AIR, STONE, BEDROCK, GLOWSTONE, WATER, STATIONARY_WATER, BOOK, BONE, INK_SACK
}
