/*
 * Turns chat messages into spells: a player holding a book who types a spell word alone, in any
 * case and with any surrounding spaces, triggers a world or potion effect if they hold the
 * matching Venificus permission or are an operator. Each handler checks the book first, then the
 * spell word, then its own cooldown list, then the permission. On success it schedules the effect,
 * adds the player's name to its list and schedules the name's removal after a fixed number of
 * ticks. Repeating the word while the name is listed cancels the chat message and does nothing
 * else. The plugin given at construction owns every scheduled task.
 */
package me.AltaRel.Magic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.WitherSkull;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Each spell keeps its own cooldown list of player names, so a cooldown on one spell never blocks
 * another. Every handler receives every chat message and filters it by spell word and by the book
 * in hand. The chat event comes off the server's main thread, so each spell changes the world and
 * its players in a task run on the main thread at the next tick.
 */
public class MagicListener implements Listener{

    /**
     * Cooldown list for Fulmen, holding player names. It is wrapped as synchronized because names
     * are added from the chat thread and removed by tasks on the main thread.
     */
    private List<String> cantDoCommand = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Plugin that every BukkitRunnable in this class is scheduled under; the scheduler needs it to
     * own the tasks.
     */
    Main plugin;

    /**
     * Keeps the plugin reference for later scheduling. Nothing is registered here, so the caller
     * must register this listener with the plugin manager.
     */
    public MagicListener(Main plugin){ 
        this.plugin = plugin;
    }

    /**
     * Fulmen: strikes lightning at the block the caster is looking at, up to 100 blocks away.
     */
    @EventHandler //Fulmen
    public void onInteract(AsyncPlayerChatEvent e){
        // The item in hand is read first, so chat from players without a book falls straight
        // through and stays a normal message.
        if(e.getPlayer().getItemInHand().getType() == Material.BOOK){ //holds a book
            final Player player = e.getPlayer();
            final String name = player.getName();
            String message = e.getMessage(); //gets the message
            // Because of trim and the case-blind compare, "  fulmen " matches, but "Fulmen now"
            // does not.
            if(message.trim().equalsIgnoreCase("Fulmen")){ //Fulmen spell word
                // The cooldown is checked before the permission, so a listed player is silenced
                // whether or not they still hold the permission.
                if(cantDoCommand.contains(name)){
                    // Cancelling keeps the spell word out of public chat while the cooldown holds;
                    // an accepted cast is not cancelled and still shows in chat.
                    e.setCancelled(true);
                    return;
                }
                // Either the Venificus permission node or operator status is enough; without them
                // the message passes on as ordinary chat.
                if(player.hasPermission("Venificus.Fulmen") || e.getPlayer().isOp()){ //has the permission or is op
                    // The world may only be changed on the main thread, so the effect runs in a
                    // task one tick later rather than here on the chat thread.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            e.getPlayer().getWorld().playEffect(e.getPlayer().getLocation(), Effect.SMOKE, 1); //smoke effect
                            // The target block is looked up inside the task, so it reflects where
                            // the player looks when the task runs. With null, only air counts as
                            // see-through.
                            player.getWorld().strikeLightning(player.getTargetBlock(null, 100).getLocation());
                        }
                    }.runTask(plugin);
                    // The name is added right after scheduling, on the chat thread, so a second
                    // "Fulmen" sent before the effect runs is already blocked.
                    cantDoCommand.add(name);
                    // A delay of 0 removes the name at the next tick, so the Fulmen cooldown is
                    // about one tick long.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            cantDoCommand.remove(name);  
                        }
                    }.runTaskLater(plugin, 0);
                }
            }
        }
    }

    /**
     * Cooldown list for Noctem, separate from the other spells' lists.
     */
    private List<String> cantDoCommand1 = Collections.synchronizedList(new ArrayList<String>());
    @EventHandler //Noctem
    public void onInteract1(AsyncPlayerChatEvent e){
        if(e.getPlayer().getItemInHand().getType() == Material.BOOK){ //holds a book
            final Player player = e.getPlayer();
            final String name = player.getName();
            String message = e.getMessage(); //gets the message
            if(message.trim().equalsIgnoreCase("Noctem")){ //Noctem spell word
                if(cantDoCommand1.contains(name)){
                    e.setCancelled(true);
                    return;
                }
                if(player.hasPermission("Venificus.Noctem") || e.getPlayer().isOp()){ //has the permission or is op
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            e.getPlayer().getWorld().playEffect(e.getPlayer().getLocation(), Effect.SMOKE, 1); //smoke effect
                            // Sets the clock of the caster's whole world to 12550, which affects
                            // every player in that world, not only the caster.
                            e.getPlayer().getWorld().setTime(12550);
                            // The caster pays with poison: 100 ticks is five seconds at 20 ticks
                            // per second, and amplifier 2 means level III.
                            player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 2));
                        }
                    }.runTask(plugin);
                    cantDoCommand1.add(name);
                    // 12000 ticks is 10 minutes at 20 ticks per second, so Noctem can be cast once
                    // per 10 minutes per player.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            cantDoCommand1.remove(name);  
                        }
                    }.runTaskLater(plugin, 12000);
                }
            }
        }
    }

    /**
     * Cooldown list for Lucem.
     */
    private List<String> cantDoCommand2 = Collections.synchronizedList(new ArrayList<String>());
    @EventHandler //Lucem
    public void onInteract2(AsyncPlayerChatEvent e){
        if(e.getPlayer().getItemInHand().getType() == Material.BOOK){ //holds a book
            final Player player = e.getPlayer();
            final String name = player.getName();
            String message = e.getMessage(); //gets the message
            if(message.trim().equalsIgnoreCase("Lucem")){ //Lucem spell word
                if(cantDoCommand2.contains(name)){
                    e.setCancelled(true);
                    return;
                }
                if(player.hasPermission("Venificus.Lucem") || e.getPlayer().isOp()){ //has the permission or is op
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            e.getPlayer().getWorld().playEffect(e.getPlayer().getLocation(), Effect.SMOKE, 1); //smoke effect
                            // Same as Noctem but with the world clock set to 23425, at the same
                            // poison cost to the caster.
                            e.getPlayer().getWorld().setTime(23425);
                            player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 2));
                        }
                    }.runTask(plugin);
                    cantDoCommand2.add(name);
                    // Lucem also cools down for 12000 ticks, that is 10 minutes, on a list
                    // separate from Noctem's, so the two spells can be alternated.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            cantDoCommand2.remove(name);  
                        }
                    }.runTaskLater(plugin, 12000);
                }
            }
        }
    }

    /**
     * Cooldown list for Lux.
     */
    private List<String> cantDoCommand4 = Collections.synchronizedList(new ArrayList<String>());
    @EventHandler //Lux
    public void onInteract4(AsyncPlayerChatEvent e){
        if(e.getPlayer().getItemInHand().getType() == Material.BOOK){ //holds a book
            final Player player = e.getPlayer();
            final String name = player.getName();
            String message = e.getMessage(); //gets the message
            if(message.trim().equalsIgnoreCase("Lux")){ //Lux spell word
                if(cantDoCommand4.contains(name)){
                    e.setCancelled(true);
                    return;
                }
                if(player.hasPermission("Venificus.Lux") || e.getPlayer().isOp()){ //has the permission or is op
                    // Unlike the other spells, the sight line is traced here on the chat thread,
                    // up to 500 blocks; the list holds the last see-through block followed by the
                    // block that stops the trace.
                    List<Block> lastTwoTargetBlocks = e.getPlayer().getLastTwoTargetBlocks(null, 500);
                    // Index 1 is the stopping block itself, not the air in front of it, so that
                    // block is the one replaced.
                    Block block = lastTwoTargetBlocks.get(1);
                    // Bedrock is left alone. In that case nothing is scheduled and no cooldown
                    // starts, so the player can try again at once.
                    if(block.getType() != Material.BEDROCK){
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // The captured block is changed in the main-thread task, one tick
                                // after the trace found it.
                                block.setType(Material.GLOWSTONE);
                                block.getWorld().playEffect(block.getLocation(), Effect.SMOKE, 1); //smoke effect
                            }
                        }.runTask(plugin);
                        // The cooldown starts only when a block is actually going to be changed.
                        cantDoCommand4.add(name);
                        // 100 ticks is five seconds at 20 ticks per second.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                cantDoCommand4.remove(name);  
                            }
                        }.runTaskLater(plugin, 100);
                    }
                }
            }
        }
    }

    /**
     * Cooldown list for Mutatio.
     */
    private List<String> cantDoCommand5 = Collections.synchronizedList(new ArrayList<String>());
    @EventHandler //Mutatio
    public void onInteract5(AsyncPlayerChatEvent e){
        if(e.getPlayer().getItemInHand().getType() == Material.BOOK){ //holds a book
            final Player player = e.getPlayer();
            final String name = player.getName();
            String message = e.getMessage(); //gets the message
            if(message.trim().equalsIgnoreCase("Mutatio")){ //Mutatio spell word
                if(cantDoCommand5.contains(name)){
                    e.setCancelled(true);
                    return;
                }
                if(player.hasPermission("Venificus.Mutatio") || e.getPlayer().isOp()){ //has the permission or is op
                    // Mutatio turns nearby Creepers, Zombies, Skeletons and Spiders near the
                    // targeted block into passive animals, working entirely inside the main-thread
                    // task.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            // The centre is the targeted block up to 500 blocks away, taken when
                            // the task runs.
                            Location loc = e.getPlayer().getTargetBlock(null, 500).getLocation();
                            World world = e.getPlayer().getWorld();
                            // Every entity in the caster's world is scanned, and distance filters
                            // them, so the cost grows with the world's entity count rather than
                            // with the radius.
                            List<Entity> nearbyEntities = world.getEntities();
                            for(Entity ent : nearbyEntities){
                                Location oloc = ent.getLocation();
                                // The distance is measured from the block's corner location. An
                                // entity 3.0 blocks away is changed; one 5.5 blocks away is not.
                                // Exactly 5.0 still counts.
                                int radius = 5;
                                if(radius >= loc.distance(oloc)){
                                    // Only these four hostile types are changed; players, animals
                                    // and any other mob in range are left as they are.
                                    if(ent instanceof Creeper || ent instanceof Zombie || ent instanceof Skeleton || ent instanceof Spider){
                                        Location eloc = ent.getLocation();
                                        // The block at the mob's feet chooses the pool: outside
                                        // water or still water, land animals only.
                                        if(eloc.getBlock().getType() != Material.WATER && eloc.getBlock().getType() != Material.STATIONARY_WATER){
                                            // The mob is removed and the new animal spawns at the
                                            // saved location, so the swap happens in place.
                                            EntityType [] creatures = { EntityType.CHICKEN, EntityType.COW, EntityType.SHEEP}; 
                                            ent.remove();
                                            world.playEffect(eloc, Effect.SMOKE, 1);
                                            // Math.random() is in [0,1), so the index is in 0 to
                                            // length minus 1. For example, 0.7 times 3 is 2.1,
                                            // which gives index 2, SHEEP.
                                            int i = (int)(Math.random() * creatures.length);
                                            EntityType creature = creatures[i];
                                            world.spawnEntity(eloc, creature);
                                        }else{
                                            // In water a fourth choice, SQUID, is added. A roll of
                                            // 0.9 gives 0.9 times 4, which is 3.6, index 3, SQUID;
                                            // each type has a one in four chance.
                                            EntityType [] creatures = { EntityType.CHICKEN, EntityType.COW, EntityType.SHEEP, EntityType.SQUID}; 
                                            ent.remove();
                                            world.playEffect(eloc,Effect.SMOKE, 1);
                                            int i = (int)(Math.random() * creatures.length);
                                            EntityType creature = creatures[i];
                                            world.spawnEntity(eloc, creature);
                                        }
                                    }
                                }       
                            }
                        }
                    }.runTask(plugin);
                }
                cantDoCommand5.add(name);
                // 100 ticks, five seconds, before Mutatio can be cast again.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        cantDoCommand5.remove(name);  
                    }
                }.runTaskLater(plugin, 100);
            }
        }
    }

    /**
     * Cooldown list for Obscurum.
     */
    private List<String> cantDoCommand6 = Collections.synchronizedList(new ArrayList<String>());
    @EventHandler //Obscurum
    public void onInteract6(AsyncPlayerChatEvent e){
        if(e.getPlayer().getItemInHand().getType() == Material.BOOK){ //holds a book
            final Player player = e.getPlayer();
            final String name = player.getName();
            String message = e.getMessage(); //gets the message
            if(message.trim().equalsIgnoreCase("Obscurum")){ //Obscurum spell word
                if(cantDoCommand6.contains(name)){
                    e.setCancelled(true);
                    return;
                }
                if(player.hasPermission("Venificus.Obscurum") || e.getPlayer().isOp()){ //has the permission or is op
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            e.getPlayer().getWorld().playEffect(e.getPlayer().getLocation(), Effect.SMOKE, 1); //smoke effect
                            // Fires a wither skull from the caster in the direction they face. The
                            // spawn is handled by launchProjectile, so no target block is traced.
                            player.launchProjectile(WitherSkull.class);
                        }
                    }.runTask(plugin);
                    cantDoCommand6.add(name);
                    // Delay 0 again: the name is removed at the next tick, so skulls can be fired
                    // almost once per tick by repeating the word.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            cantDoCommand6.remove(name);  
                        }
                    }.runTaskLater(plugin, 0);
                }
            }
        }
    }

    /**
     * Cooldown list for Augue.
     */
    private List<String> cantDoCommand7 = Collections.synchronizedList(new ArrayList<String>());
    @EventHandler //Augue
    public void onInteract7(AsyncPlayerChatEvent e){
        if(e.getPlayer().getItemInHand().getType() == Material.BOOK){ //holds a book
            final Player player = e.getPlayer();
            final String name = player.getName();
            String message = e.getMessage(); //gets the message
            if(message.trim().equalsIgnoreCase("Augue")){ //Augue spell word
                if(cantDoCommand7.contains(name)){
                    e.setCancelled(true);
                    return;
                }
                if(player.hasPermission("Venificus.Augue") || e.getPlayer().isOp()){ //has the permission or is op
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            // Launches a fireball from the caster. This is the only spell with no
                            // smoke effect.
                            player.launchProjectile(Fireball.class);
                        }
                    }.runTask(plugin);
                    cantDoCommand7.add(name);
                    // A zero-tick delay, as with Fulmen and Obscurum, keeps this cooldown to a
                    // single tick.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            cantDoCommand7.remove(name);
                        }
                    }.runTaskLater(plugin, 0);
                }
            }
        }
    }

    /**
     * Cooldown list for Evanesces.
     */
    private List<String> cantDoCommand8 = Collections.synchronizedList(new ArrayList<String>());
    @EventHandler //Evanesces
    public void onInteract8(AsyncPlayerChatEvent e){
        if(e.getPlayer().getItemInHand().getType() == Material.BOOK){ //holds a book
            final Player player = e.getPlayer();
            final String name = player.getName();
            String message = e.getMessage(); //gets the message
            if(message.trim().equalsIgnoreCase("Evanesces")){ //Evanesces spell word
                if(cantDoCommand8.contains(name)){
                    e.setCancelled(true);
                    return;
                }
                if(player.hasPermission("Venificus.Evanesces") || e.getPlayer().isOp()){
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            e.getPlayer().getWorld().playEffect(e.getPlayer().getLocation(), Effect.SMOKE, 1);
                            // Invisibility and poison share the same 100 ticks, five seconds, and
                            // amplifier 2, so the caster is hidden only for as long as they are
                            // poisoned.
                            player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 100, 2));
                            player.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 2));
                        }
                    }.runTask(plugin);
                    cantDoCommand8.add(name);
                    // 1200 ticks is 60 seconds at 20 ticks per second.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            cantDoCommand8.remove(name);  
                        }
                    }.runTaskLater(plugin, 1200);
                }
            }
        }
    }

    /**
     * Cooldown list for Carminibus, the spell that lists the others.
     */
    private List<String> cantDoCommand9 = Collections.synchronizedList(new ArrayList<String>());
    @EventHandler //Carminibus
    public void onInteract9(AsyncPlayerChatEvent e){
        if(e.getPlayer().getItemInHand().getType() == Material.BOOK){ //holds a book
            final Player player = e.getPlayer();
            final String name = player.getName();
            String message = e.getMessage(); //gets the message
            if(message.trim().equalsIgnoreCase("Carminibus")){ //Carminibus spell word
                if(cantDoCommand9.contains(name)){
                    e.setCancelled(true);
                    return;
                }
                if(player.hasPermission("Venificus.Carminibus") || e.getPlayer().isOp()){ //has the permission or is op
                    e.getPlayer().getWorld().playEffect(e.getPlayer().getLocation(), Effect.SMOKE, 1); //smoke effect
                    // The list goes only to the caster, and the spell word itself still appears in
                    // public chat. The text is fixed here and must be edited by hand when a spell
                    // is added or renamed.
                    player.sendMessage("Spells: Fulmen, Noctem, Lucem, Lux, Mutatio, Obscurum, Augue, Evanesces and Consano.");
                    cantDoCommand9.add(name);
                    // With a zero delay the list can be requested again one tick later.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            cantDoCommand9.remove(name);  
                        }
                    }.runTaskLater(plugin, 0);
                }
            }
        }
    }

    /**
     * Cooldown list for Consano.
     */
    private List<String> cantDoCommand11 = Collections.synchronizedList(new ArrayList<String>());
    @EventHandler //Consano
    public void onInteract11(AsyncPlayerChatEvent e){
        if(e.getPlayer().getItemInHand().getType() == Material.BOOK){ //holds a book
            final Player player = e.getPlayer();
            final String name = player.getName();
            String message = e.getMessage(); //gets the message
            if(message.trim().equalsIgnoreCase("Consano")){ //Consano spell word
                if(cantDoCommand11.contains(name)){
                    e.setCancelled(true);
                    return;
                }
                if(player.hasPermission("Venificus.Consano") || e.getPlayer().isOp()){
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            e.getPlayer().getWorld().playEffect(e.getPlayer().getLocation(), Effect.SMOKE, 1);
                            // HEAL is an instant effect, so the amount healed comes from amplifier
                            // 2, level III, and the 100-tick duration has no lasting effect.
                            player.addPotionEffect(new PotionEffect(PotionEffectType.HEAL, 100, 2));
                        }
                    }.runTask(plugin);
                    cantDoCommand11.add(name);
                    // 600 ticks is 30 seconds at 20 ticks per second.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            cantDoCommand11.remove(name);  
                        }
                    }.runTaskLater(plugin, 600);
                }
            }
        }
    }
}
