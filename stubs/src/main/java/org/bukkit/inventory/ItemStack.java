// Stand-in of the Bukkit server API, not the real server: a stack of items of one material and data value.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

    final Material type;
    int amount;
    final short durability;

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    /** Same material and data value, whatever the amount. */
    boolean isSimilar(ItemStack other) {
        // Package-private here, unlike Bukkit's public one, which also compares item meta.
        return type == other.type && durability == other.durability;
    }
}
