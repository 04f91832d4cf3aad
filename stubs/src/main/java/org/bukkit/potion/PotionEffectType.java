// Stand-in of the Bukkit server API, not the real server: the kinds of potion effects the plug-ins give.
package org.bukkit.potion;

public enum PotionEffectType {
    INVISIBILITY, REGENERATION, POISON, CONFUSION, HEAL
}
