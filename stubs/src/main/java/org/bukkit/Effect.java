// Stand-in of the Bukkit server API, not the real server: the visual effects a world can show.
package org.bukkit;

public enum Effect {
    SMOKE
}
