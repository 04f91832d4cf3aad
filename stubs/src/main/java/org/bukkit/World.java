// Stand-in of the Bukkit server API, not the real server: a world of blocks and entities, with its time of day.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.WitherSkull;
import org.bukkit.entity.Zombie;

public class World {

    private final String name;
    private final Map<String, Block> blocks = new HashMap<String, Block>();
    private final List<Entity> entities = new ArrayList<Entity>();
    private long time;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The block at whole coordinates; one never set is AIR. */
    public Block getBlockAt(int x, int y, int z) {
        String key = key(x, y, z);
        Block block = blocks.get(key);
        if (block == null) {
            block = new Block(this, x, y, z, Material.AIR);
            blocks.put(key, block);
        }
        return block;
    }

    /** Sets every block in the box between the two corners, both included, to the type. */
    public void fill(Material type, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    blocks.put(key(x, y, z), new Block(this, x, y, z, type));
                }
            }
        }
        System.out.println(name + ": " + type + " from " + x1 + ", " + y1 + ", " + z1 + " to " + x2 + ", " + y2 + ", " + z2);
    }

    private static String key(int x, int y, int z) {
        return x + "," + y + "," + z;
    }

    /** A copy, so that a caller may remove and spawn entities while it loops. */
    public List<Entity> getEntities() {
        return new ArrayList<Entity>(entities);
    }

    public void addEntity(Entity entity) {
        Bukkit.getServer().checkMainThread("entity spawned");
        entities.add(entity);
        System.out.println(entity + " spawned at " + entity.getLocation());
    }

    public void removeEntity(Entity entity) {
        Bukkit.getServer().checkMainThread("entity removed");
        if (entities.remove(entity)) {
            System.out.println(entity + " removed at " + entity.getLocation());
        }
    }

    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity;
        switch (type) {
        case CREEPER:
            entity = new Creeper(location);
            break;
        case ZOMBIE:
            entity = new Zombie(location);
            break;
        case SKELETON:
            entity = new Skeleton(location);
            break;
        case SPIDER:
            entity = new Spider(location);
            break;
        case FIREBALL:
            entity = new Fireball(location);
            break;
        case WITHER_SKULL:
            entity = new WitherSkull(location);
            break;
        default:
            entity = new Entity(type, location);
        }
        addEntity(entity);
        return entity;
    }

    /** The strike stays in the world as a LIGHTNING entity where it struck. */
    public Entity strikeLightning(Location location) {
        return spawnEntity(location, EntityType.LIGHTNING);
    }

    public void playEffect(Location location, Effect effect, int data) {
        System.out.println(effect + " at " + location);
    }

    public long getTime() {
        return time;
    }

    /**
     * This keeps the value as given, while Bukkit's getTime stays within one day, 0 to 23999.
     */
    public void setTime(long time) {
        Bukkit.getServer().checkMainThread("time set");
        this.time = time;
        System.out.println("time in " + name + " set to " + time);
    }
}
