package me.AltaRel.Magic;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class, named in plugin.yml: on enable it registers the spell listener.
 */
public class Main extends JavaPlugin {

	@Override
	public void onEnable() {
		// The listener is handed this plug-in, and registering it on enable lets chat events reach
		// it.
		getServer().getPluginManager().registerEvents(new MagicListener(this), this);
	}
}
