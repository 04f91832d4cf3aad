// Stand-in of the Bukkit server API, not the real server: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public abstract class JavaPlugin {

    public Server getServer() {
        return Bukkit.getServer();
    }

    public void onEnable() {
    }
}
