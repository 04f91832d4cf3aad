// Stand-in of the Bukkit server API, not the real server: the items a player carries.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;

public class PlayerInventory {

    private final String owner;
    private final List<ItemStack> contents = new ArrayList<ItemStack>();

    public PlayerInventory(String owner) {
        this.owner = owner;
    }

    public void addItem(ItemStack item) {
        contents.add(new ItemStack(item.type, item.amount, item.durability));
    }

    /** Whether stacks of the item's material and data value add up to at least the amount. */
    public boolean containsAtLeast(ItemStack item, int amount) {
        int found = 0;
        for (ItemStack stack : contents) {
            if (stack.isSimilar(item)) {
                found += stack.amount;
            }
        }
        return found >= amount;
    }

    /** Takes up to each given stack's amount of its material and data value. */
    public void removeItem(ItemStack... items) {
        Bukkit.getServer().checkMainThread("items taken");
        // Returns nothing, unlike Bukkit, which returns the amounts it could not take.
        for (ItemStack item : items) {
            int left = item.amount;
            for (Iterator<ItemStack> stacks = contents.iterator(); stacks.hasNext() && left > 0;) {
                ItemStack stack = stacks.next();
                if (stack.isSimilar(item)) {
                    int taken = Math.min(left, stack.amount);
                    stack.amount -= taken;
                    left -= taken;
                    if (stack.amount == 0) {
                        stacks.remove();
                    }
                }
            }
            if (left < item.amount) {
                System.out.println("took " + (item.amount - left) + " " + item.type + " from " + owner);
            }
        }
    }
}
