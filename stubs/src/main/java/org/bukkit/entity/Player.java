// Stand-in of the Bukkit server API, not the real server: a player, with permissions, the item in hand, an inventory,
// potion effects, the messages received and a line of sight.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends Entity {

    private static final double EYE_HEIGHT = 1.62;
    /** How far the line of sight moves between two looks at the block it is in. */
    private static final double SIGHT_STEP = 0.05;

    private final String name;
    private boolean op;
    private final Set<String> permissions = new HashSet<String>();
    private ItemStack itemInHand = new ItemStack(Material.AIR, 0);
    private final PlayerInventory inventory;
    private final Map<PotionEffectType, PotionEffect> potionEffects = new EnumMap<PotionEffectType, PotionEffect>(
            PotionEffectType.class);
    private final List<String> messages = new ArrayList<String>();

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.inventory = new PlayerInventory(name);
    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return this;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public void grantPermission(String permission) {
        permissions.add(permission);
    }

    /**
     * Op status is ignored, unlike Bukkit, where ops also hold permissions that default to op.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    /** An AIR stack when the hand is empty. */
    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The active effect of that type, or null. */
    public PotionEffect getPotionEffect(PotionEffectType type) {
        return potionEffects.get(type);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        Bukkit.getServer().checkMainThread("potion effect given");
        potionEffects.put(effect.getType(), effect);
        System.out.println(name + " gains " + effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        Bukkit.getServer().checkMainThread("potion effect taken");
        if (potionEffects.remove(type) != null) {
            System.out.println(name + " loses " + type);
        }
    }

    public List<String> getMessages() {
        return messages;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("to " + name + ": " + message);
    }

    /** Spawns the projectile at the player's eyes, facing the player's way. */
    public <T extends Entity> T launchProjectile(Class<? extends T> projectile) {
        // Every class but Fireball spawns a wither skull, unlike Bukkit, which launches the kind
        // asked for.
        EntityType type = projectile == Fireball.class ? EntityType.FIREBALL : EntityType.WITHER_SKULL;
        return projectile.cast(getWorld().spawnEntity(getLocation().add(0, EYE_HEIGHT, 0), type));
    }

    /** The first block that is not AIR on the line of sight, or the block at maxDistance when none is. */
    public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
        // The transparent set is ignored, unlike Bukkit, which sees through the block ids it
        // holds.
        return getLastTwoTargetBlocks(transparent, maxDistance).get(1);
    }

    /** The block just before the target block on the line of sight, then the target block; only AIR is seen through. */
    public List<Block> getLastTwoTargetBlocks(HashSet<Byte> transparent, int maxDistance) {
        Location sight = getLocation().add(0, EYE_HEIGHT, 0);
        double yaw = Math.toRadians(sight.getYaw());
        double pitch = Math.toRadians(sight.getPitch());
        double dx = -Math.sin(yaw) * Math.cos(pitch) * SIGHT_STEP;
        double dy = -Math.sin(pitch) * SIGHT_STEP;
        double dz = Math.cos(yaw) * Math.cos(pitch) * SIGHT_STEP;
        Block previous = sight.getBlock();
        Block block = previous;
        for (double travelled = 0; block.getType() == Material.AIR && travelled < maxDistance; travelled += SIGHT_STEP) {
            Block next = sight.add(dx, dy, dz).getBlock();
            if (next != block) {
                previous = block;
                block = next;
            }
        }
        return Arrays.asList(previous, block);
    }

    @Override
    public String toString() {
        return name;
    }
}
