// Stand-in of the Bukkit server API, not the real server: the running server, reached statically.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Bukkit throws on a second call; this stub replaces the server.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    /** Every player on the server, in all worlds. */
    public static Player[] getOnlinePlayers() {
        return server.getOnlinePlayers();
    }
}
