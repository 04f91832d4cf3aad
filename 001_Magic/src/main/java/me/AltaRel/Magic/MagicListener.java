/*
 * Turns chat words into spells for a player holding a book. Each handler checks the held item, a
 * reagent in the inventory, its spell word, its per-player cooldown and then a permission or
 * operator status, in that order. An accepted cast runs its world effect in one task on the main
 * thread. It puts the player's name on that handler's cooldown list and schedules a later task to
 * take it off; a few handlers add the name only inside the main-thread task. While the name is
 * listed, repeating the word cancels the chat message so it is not shown.
 */
package me.AltaRel.Magic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Each handler below receives every chat message and acts only when the trimmed text matches its
 * own word, ignoring case. Every handler keeps its own cooldown list of player names, so cooldowns
 * never block one another. The chat event comes off the server's main thread, so each spell changes
 * the world, players and inventories in a task run on the main thread at the next tick.
 */
public class MagicListener implements Listener {

	/**
	 * Names waiting out the Fulmen cooldown. The list is synchronized because the chat handler
	 * adds to it off the main thread while the scheduled removal runs on it.
	 */
	private List<String> cantDoCommand = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Plugin that owns every task this listener schedules; set once by the constructor.
	 */
	Main plugin = null;

	public MagicListener(Main plugin) {
		this.plugin = plugin;
	}

	/**
	 * Fulmen: shows smoke at the caster, takes up to three bones and strikes lightning at the
	 * block the player looks at within 100 blocks. Cooldown is 50 ticks, about 2.5 seconds at the
	 * standard 20 ticks per second.
	 */
	@EventHandler
	public void onInteract(AsyncPlayerChatEvent event) {
		if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
			Player player = event.getPlayer();
			// The stack holds three bones, but containsAtLeast is asked for only one, so one bone
			// passes the check; removeItem later takes as many bones as it finds, up to three.
			ItemStack stackToCheckFor = new ItemStack(Material.BONE, 3);
			if (player.getInventory().containsAtLeast(stackToCheckFor, 1)) {
				final String name = player.getName();
				String message = event.getMessage();
				if (message.trim().equalsIgnoreCase("Fulmen")) {
					if (cantDoCommand.contains(name)) {
						// Cancelling stops the chat line from being sent, so a spell word spoken
						// during cooldown simply disappears.
						event.setCancelled(true);
					} else {
						if (player.hasPermission("Venificus.Fulmen")
								|| player.getPlayer().isOp()) {
							new BukkitRunnable() {
								public void run() {
									event.getPlayer()
											.getWorld()
											.playEffect(event.getPlayer().getLocation(),
													Effect.SMOKE, 1);
									player.getInventory().removeItem(stackToCheckFor);
									// With a null set only air is seen through, so lightning lands
									// on the first solid block along the line of sight within 100
									// blocks.
									player.getWorld().strikeLightning(
											player.getTargetBlock(null, 100)
													.getLocation());
								}
							}.runTask(plugin);
							// The cooldown starts when the cast is accepted, before the
							// main-thread task has run, and ends when the later task removes the
							// name 50 ticks on.
							cantDoCommand.add(name);
							new BukkitRunnable() {
								public void run() {
									cantDoCommand.remove(name);
								}
							}.runTaskLater(plugin, 50L);
						}
					}
				}
			}
		}
	}
	
	private List<String> cantDoCommand1 = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Noctem: shows smoke, takes up to three ink sacks with data value 4, and sets the world clock
	 * to tick 12550. Cooldown is 12000 ticks, ten minutes at 20 ticks per second.
	 */
	@EventHandler
	public void onInteract1(AsyncPlayerChatEvent event) {
		if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
			Player player = event.getPlayer();
			ItemStack stackToCheckFor = new ItemStack(Material.INK_SACK, 3, (short)4);
			if (player.getInventory().containsAtLeast(stackToCheckFor, 1)) {
				final String name = player.getName();
				String message = event.getMessage();
				if (message.trim().equalsIgnoreCase("Noctem")) {
					if (cantDoCommand1.contains(name)) {
						event.setCancelled(true);
					} else {
						if (player.hasPermission("Venificus.Noctem")
								|| player.getPlayer().isOp()) {
							new BukkitRunnable() {
								public void run() {
									event.getPlayer()
											.getWorld()
											.playEffect(event.getPlayer().getLocation(),
													Effect.SMOKE, 1);
									player.getInventory().removeItem(stackToCheckFor);
									// setTime changes the clock for everyone in the caster's
									// world, not only for the caster.
									event.getPlayer().getWorld().setTime(12550L);
								}
							}.runTask(plugin);
							cantDoCommand1.add(name);
							new BukkitRunnable() {
								public void run() {
									cantDoCommand1.remove(name);
								}
							}.runTaskLater(plugin, 12000L);
						}
					}
				}
			}
		}
	}
	private List<String> cantDoCommand2 = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Lucem: same cost and cooldown as Noctem but sets the clock to tick 23425. It keeps its own
	 * list, so casting one of the two does not block the other.
	 */
	@EventHandler
	public void onInteract2(AsyncPlayerChatEvent event) {
		if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
			Player player = event.getPlayer();
			ItemStack stackToCheckFor = new ItemStack(Material.INK_SACK, 3, (short)4);
			if (player.getInventory().containsAtLeast(stackToCheckFor, 1)) {
				final String name = player.getName();
				String message = event.getMessage();
				if (message.trim().equalsIgnoreCase("Lucem")) {
					if (cantDoCommand2.contains(name)) {
						event.setCancelled(true);
					} else {
						if (player.hasPermission("Venificus.Lucem")
								|| player.getPlayer().isOp()) {
							new BukkitRunnable() {
								public void run() {
									event.getPlayer()
											.getWorld()
											.playEffect(event.getPlayer().getLocation(),
													Effect.SMOKE, 1);
									player.getInventory().removeItem(stackToCheckFor);
									event.getPlayer().getWorld().setTime(23425L);
								}
							}.runTask(plugin);
							cantDoCommand2.add(name);
							new BukkitRunnable() {
								public void run() {
									cantDoCommand2.remove(name);
								}
							}.runTaskLater(plugin, 12000L);
						}
					}
				}
			}
		}
	}
	private List<String> cantDoCommand4 = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Lux: turns the block the player looks at into glowstone, costing one ink sack with data
	 * value 4. Cooldown is 100 ticks and starts only if the block changed.
	 */
	@EventHandler
	public void onInteract4(AsyncPlayerChatEvent event) {
		if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
			Player player = event.getPlayer();
			ItemStack stackToCheckFor = new ItemStack(Material.INK_SACK, 1, (short)4);
			if (player.getInventory().containsAtLeast(stackToCheckFor, 1)) {
				final String name = player.getName();
				String message = event.getMessage();
				if (message.trim().equalsIgnoreCase("Lux")) {
					if (cantDoCommand4.contains(name)) {
						event.setCancelled(true);
					} else {
						if (player.hasPermission("Venificus.Lux")
								|| player.getPlayer().isOp()) {
							new BukkitRunnable() {
								public void run() {
									player.getInventory().removeItem(stackToCheckFor);
									@SuppressWarnings("unchecked")
									List<Block> blocks = event.getPlayer().getLastTwoTargetBlocks(null, 500);
									Block block = blocks.get(1);
									// Bedrock is left unchanged and no cooldown starts, though the
									// ink sack was already taken.
									if (block.getType() != Material.BEDROCK) {
										block.setType(Material.GLOWSTONE);
										block
												.getWorld()
												.playEffect(block.getLocation(),
														Effect.SMOKE, 1);
										// Unlike most handlers, the name is listed here on the
										// main thread after the block changed, so a repeat word
										// sent before this task runs is not yet blocked.
										cantDoCommand4.add(name);
										new BukkitRunnable() {
											public void run() {
												cantDoCommand4.remove(name);
											}
										}.runTaskLater(plugin, 100L);
									}
								}
							}.runTask(plugin);
						}
					}
				}
			}
		}
	}
	private List<String> cantDoCommand5 = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Mutatio: every creeper, zombie, skeleton or spider within 5 blocks of the targeted block is
	 * replaced by a random animal at the same spot. Costs one ink sack with data value 4; cooldown
	 * 100 ticks.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onInteract5(AsyncPlayerChatEvent event) {
		if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
			Player player = event.getPlayer();
			ItemStack stackToCheckFor = new ItemStack(Material.INK_SACK, 1, (short)4);
			if (player.getInventory().containsAtLeast(stackToCheckFor, 1)) {
				final String name = player.getName();
				String message = event.getMessage();
				if (message.trim().equalsIgnoreCase("Mutatio")) {
					if (cantDoCommand5.contains(name)) {
						event.setCancelled(true);
					} else {
						if (player.hasPermission("Venificus.Mutatio")
								|| player.getPlayer().isOp()) {
							new BukkitRunnable() {
								public void run() {
									player.getInventory().removeItem(stackToCheckFor);
									// The centre of the spell is the block the player looks at
									// within 500 blocks, not the caster.
									Location location = event.getPlayer()
											.getTargetBlock(null, 500)
											.getLocation();
									World world = event.getPlayer().getWorld();
									List<Entity> entities = world.getEntities();
									// Only entities of the caster's world are scanned, so distance
									// never compares locations in two worlds, which
									// Location.distance rejects with an exception.
									for (Entity entity : entities) {
										Location oloc = entity.getLocation();
										if (location.distance(oloc) <= 5.0) {
											if ((entity instanceof Creeper)
													|| (entity instanceof Zombie)
													|| (entity instanceof Skeleton)
													|| (entity instanceof Spider)) {
												Location eloc = entity.getLocation();
												// A mob standing in still or flowing water may
												// become a squid or an ender dragon as well;
												// elsewhere only the three farm animals are drawn.
												if ((eloc.getBlock().getType() != Material.WATER)
														&& (eloc.getBlock().getType() != Material.STATIONARY_WATER)) {
													EntityType[] creatures = {
															EntityType.CHICKEN,
															EntityType.COW,
															EntityType.SHEEP };
													entity.remove();
													world.playEffect(eloc,
															Effect.SMOKE, 1);
													// Math.random is below 1, so the index runs from 0
													// to length minus 1. With three types, 0.7 gives
													// 2.1, cast to 2, which picks SHEEP.
													int i = (int) (Math.random() * creatures.length);
													EntityType creature = creatures[i];
													world.spawnEntity(eloc, creature);
												} else {
													EntityType[] creatures = {
															EntityType.CHICKEN,
															EntityType.COW,
															EntityType.SHEEP,
															EntityType.SQUID,
															EntityType.ENDER_DRAGON };
													entity.remove();
													world.playEffect(eloc,
															Effect.SMOKE, 1);
													int i = (int) (Math.random() * creatures.length);
													EntityType creature = creatures[i];
													world.spawnEntity(eloc, creature);
												}
											}
										}
									}
								}
							}.runTask(plugin);
						}
						// This cooldown sits outside the permission check, so saying the word
						// starts it whether or not the player may cast.
						cantDoCommand5.add(name);
						new BukkitRunnable() {
							public void run() {
								cantDoCommand5.remove(name);
							}
						}.runTaskLater(plugin, 100L);
					}
				}
			}
		}
	}
	private List<String> cantDoCommand6 = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Obscurum: shows smoke, takes three bones and launches a wither skull from the caster.
	 * Cooldown is 50 ticks.
	 */
	@EventHandler
	public void onInteract6(AsyncPlayerChatEvent event) {
		if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
			Player player = event.getPlayer();
			ItemStack stackToCheckFor = new ItemStack(Material.BONE, 3);
			// Here containsAtLeast asks for three bones, the same number removeItem takes.
			if (player.getInventory().containsAtLeast(stackToCheckFor, 3)) {
				final String name = player.getName();
				String message = event.getMessage();
				if (message.trim().equalsIgnoreCase("Obscurum")) {
					if (cantDoCommand6.contains(name)) {
						event.setCancelled(true);
					} else {
						if (player.hasPermission("Venificus.Obscurum")
								|| player.getPlayer().isOp()) {
							new BukkitRunnable() {
								public void run() {
									event.getPlayer()
											.getWorld()
											.playEffect(event.getPlayer().getLocation(),
													Effect.SMOKE, 1);
									player.getInventory().removeItem(stackToCheckFor);
									player.launchProjectile(WitherSkull.class);
								}
							}.runTask(plugin);
							cantDoCommand6.add(name);
							new BukkitRunnable() {
								public void run() {
									cantDoCommand6.remove(name);
								}
							}.runTaskLater(plugin, 50L);
						}
					}
				}
			}
		}
	}
	
	private List<String> cantDoCommand7 = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Augue: takes three bones and launches a fireball from the caster after the smoke. Cooldown
	 * is 50 ticks.
	 */
	@EventHandler
	public void onInteract7(AsyncPlayerChatEvent event) {
		if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
			Player player = event.getPlayer();
			ItemStack stackToCheckFor = new ItemStack(Material.BONE, 3);
			if (player.getInventory().containsAtLeast(stackToCheckFor, 3)) {
				final String name = player.getName();
				String message = event.getMessage();
				if (message.trim().equalsIgnoreCase("Augue")) {
					if (cantDoCommand7.contains(name)) {
						event.setCancelled(true);
					} else {
						if (player.hasPermission("Venificus.Augue")
								|| player.getPlayer().isOp()) {
							new BukkitRunnable() {
								public void run() {
									player.getInventory().removeItem(stackToCheckFor);
									event.getPlayer().getWorld().playEffect(event.getPlayer().getLocation(),
											Effect.SMOKE, 1);
									player.launchProjectile(Fireball.class);
								}
							}.runTask(plugin);
							cantDoCommand7.add(name);
							new BukkitRunnable() {
								public void run() {
									cantDoCommand7.remove(name);
								}
							}.runTaskLater(plugin, 50L);
						}
					}
				}
			}
		}
	}
	private List<String> cantDoCommand8 = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Evanesces: gives the caster invisibility for 200 ticks (10 seconds) at amplifier 2, costing
	 * one ink sack with data value 4. Cooldown is 1200 ticks, one minute.
	 */
	@EventHandler
	public void onInteract8(AsyncPlayerChatEvent event) {
		if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
			Player player = event.getPlayer();
			ItemStack stackToCheckFor = new ItemStack(Material.INK_SACK, 1, (short)4);
			if (player.getInventory().containsAtLeast(stackToCheckFor, 1)) {
				final String name = player.getName();
				String message = event.getMessage();
				if (message.trim().equalsIgnoreCase("Evanesces")) {
					if (cantDoCommand8.contains(name)) {
						event.setCancelled(true);
					} else {
						if (player.hasPermission("Venificus.Evanesces")
								|| player.getPlayer().isOp()) {
							new BukkitRunnable() {
								public void run() {
									event.getPlayer()
											.getWorld()
											.playEffect(event.getPlayer().getLocation(),
													Effect.SMOKE, 1);
									player.getInventory().removeItem(stackToCheckFor);
									player.addPotionEffect(new PotionEffect(
											PotionEffectType.INVISIBILITY, 200, 2));
								}
							}.runTask(plugin);
							cantDoCommand8.add(name);
							new BukkitRunnable() {
								public void run() {
									cantDoCommand8.remove(name);
								}
							}.runTaskLater(plugin, 1200L);
						}
					}
				}
			}
		}
	}
	
	
	private List<String> cantDoCommand11 = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Consano: gives the caster regeneration for 100 ticks at amplifier 2, costing one ink sack
	 * with data value 4.
	 */
	@EventHandler
	public void onInteract11(AsyncPlayerChatEvent event) {
		if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
			Player player = event.getPlayer();
			ItemStack stackToCheckFor = new ItemStack(Material.INK_SACK, 1, (short)4);
			if (player.getInventory().containsAtLeast(stackToCheckFor, 1)) {
				final String name = player.getName();
				String message = event.getMessage();
				if (message.trim().equalsIgnoreCase("Consano")) {
					if (cantDoCommand11.contains(name)) {
						event.setCancelled(true);
					} else {
						if (player.hasPermission("Venificus.Consano")
								|| player.getPlayer().isOp()) {
							new BukkitRunnable() {
								public void run() {
									event.getPlayer()
											.getWorld()
											.playEffect(event.getPlayer().getLocation(),
													Effect.SMOKE, 1);
									player.getInventory().removeItem(stackToCheckFor);
									player.addPotionEffect(new PotionEffect(
											PotionEffectType.REGENERATION, 100, 2));
								}
							}.runTask(plugin);
							// With a delay of 0 the name comes off at the next tick, so this
							// cooldown only blocks a repeat sent within about one tick.
							cantDoCommand11.add(name);
							new BukkitRunnable() {
								public void run() {
									cantDoCommand11.remove(name);
								}
							}.runTaskLater(plugin, 0L);						}
					}
				}
			}
		}
	}
	
	private List<String> cantDoCommand12 = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Venenum: poisons every player within 10 blocks of the caster for 100 ticks at amplifier 2,
	 * costing up to three bones. Cooldown is 200 ticks.
	 */
	@EventHandler
	public void onInteract12(AsyncPlayerChatEvent event) {
		Player player = event.getPlayer();
		if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
			ItemStack stackToCheckFor = new ItemStack(Material.BONE, 3);
			if (player.getInventory().containsAtLeast(stackToCheckFor, 1)) {
				final String name = player.getName();
				String message = event.getMessage();
				if (message.trim().equalsIgnoreCase("Venenum")) {
					if (cantDoCommand12.contains(name)) {
						event.setCancelled(true);
					} else {
						if (player.hasPermission("Venificus.Venenum")
								|| player.getPlayer().isOp()) {
							new BukkitRunnable() {
								public void run() {
									player.getInventory().removeItem(stackToCheckFor);
									event.getPlayer()
											.getWorld()
											.playEffect(event.getPlayer().getLocation(),
													Effect.SMOKE, 1);
									for (Player online : Bukkit.getOnlinePlayers()) {
										// The world test comes first so distance is only measured
										// between locations in the same world.
										if (online.getWorld() == player.getWorld()
												&& online.getLocation().distance(
												player.getLocation()) <= 10.0) {
											online.addPotionEffect(new PotionEffect(
													PotionEffectType.POISON, 100, 2));
											// The caster is in range of itself at distance 0 and
											// so is poisoned too. Clearing the caster's poison
											// after each target leaves the caster clear whatever
											// order the loop visits players in, and it also clears
											// poison the caster already had.
											player.removePotionEffect(PotionEffectType.POISON);
										}
									}
								}
							}.runTask(plugin);
						}
						// As in Mutatio, the cooldown is set outside the permission check.
						cantDoCommand12.add(name);
						new BukkitRunnable() {
							public void run() {
								cantDoCommand12.remove(name);
							}
						}.runTaskLater(plugin, 200L);
					}
				}
			}
		}
	}
	private List<String> cantDoCommand9 = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Consano Circumdederunt: gives regeneration for 100 ticks at amplifier 2 to every player
	 * within 10 blocks, costing up to three ink sacks with data value 4. trim removes only outer
	 * spaces, so the two words must be separated exactly as written, ignoring case.
	 */
	@EventHandler
	public void onInteract9(AsyncPlayerChatEvent event) {
		if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
			Player player = event.getPlayer();
			ItemStack stackToCheckFor = new ItemStack(Material.INK_SACK, 3, (short)4);
			if (player.getInventory().containsAtLeast(stackToCheckFor, 1)) {
				final String name = player.getName();
				String message = event.getMessage();
				if (message.trim().equalsIgnoreCase("Consano Circumdederunt")) {
					if (cantDoCommand9.contains(name)) {
						event.setCancelled(true);
					} else {
						if (player.hasPermission("Venificus.ConsanoCircumdederunt")
								|| player.getPlayer().isOp()) {
							new BukkitRunnable() {
								public void run() {
									event.getPlayer()
											.getWorld()
											.playEffect(event.getPlayer().getLocation(),
													Effect.SMOKE, 1);
									player.getInventory().removeItem(stackToCheckFor);
									for (Player online : Bukkit.getOnlinePlayers()) {
										if (online.getWorld() == player.getWorld()
												&& online.getLocation().distance(
												player.getLocation()) <= 10.0) {
											online.addPotionEffect(new PotionEffect(
													PotionEffectType.REGENERATION, 100,
													2));
											player.addPotionEffect(new PotionEffect(
													PotionEffectType.REGENERATION, 100,
													2));
											// The name is added once per player in range, caster
											// included, and each add schedules its own removal.
											// List.remove drops one copy per call, so with three
											// players in range, three copies come off together at
											// the next tick.
											cantDoCommand9.add(name);
											new BukkitRunnable() {
												public void run() {
													cantDoCommand9.remove(name);
													}
												}.runTaskLater(plugin, 0L);
									
										}
									}
								}
							}.runTask(plugin);
						}
					}
				}
			}
		}
	}
	
	private List<String> cantDoCommand10 = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * Evanesces Circumdederunt: makes every player within 10 blocks, caster included, invisible
	 * for 200 ticks at amplifier 2. Costs up to three ink sacks with data value 4.
	 */
	@EventHandler
	public void onInteract10(AsyncPlayerChatEvent event) {
		if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
			Player player = event.getPlayer();
			ItemStack stackToCheckFor = new ItemStack(Material.INK_SACK, 3, (short)4);
			if (player.getInventory().containsAtLeast(stackToCheckFor, 1)) {
				final String name = player.getName();
				String message = event.getMessage();
				if (message.trim().equalsIgnoreCase("Evanesces Circumdederunt")) {
					if (cantDoCommand10.contains(name)) {
						event.setCancelled(true);
					} else {
						if (player.hasPermission("Venificus.EvanescesCircumdederunt")
								|| player.getPlayer().isOp()) {
							new BukkitRunnable() {
								public void run() {
									event.getPlayer()
											.getWorld()
											.playEffect(event.getPlayer().getLocation(),
													Effect.SMOKE, 1);
									player.getInventory().removeItem(stackToCheckFor);
									for (Player online : Bukkit.getOnlinePlayers()) {
										if (online.getWorld() == player.getWorld()
												&& online.getLocation().distance(
												player.getLocation()) <= 10.0) {
											online.addPotionEffect(new PotionEffect(
													PotionEffectType.INVISIBILITY, 200,
													2));
											player.addPotionEffect(new PotionEffect(
													PotionEffectType.INVISIBILITY, 200,
													2));
											// One copy of the name is added per player in range,
											// and each copy is removed 1200 ticks later, so all
											// copies go together after a minute.
											cantDoCommand10.add(name);
											new BukkitRunnable() {
												public void run() {
													cantDoCommand10.remove(name);
												}
											}.runTaskLater(plugin, 1200L);
										}
									}
								}
							}.runTask(plugin);
						}
					}
				}
			}
		}
	}
		private List<String> cantDoCommand13 = Collections.synchronizedList(new ArrayList<String>());

		/**
		 * Ferrum: strikes four bolts of lightning around the caster and spawns an iron golem. The
		 * stack is ten ink sacks with data value 4, but the check asks for only one. Cooldown is
		 * 6000 ticks, five minutes.
		 */
		@EventHandler
		public void onInteract13(AsyncPlayerChatEvent event) {
			Player player = event.getPlayer();
			if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
				ItemStack stackToCheckFor = new ItemStack(Material.INK_SACK, 10, (short)4);
				if (player.getInventory().containsAtLeast(stackToCheckFor, 1)) {
					final String name = player.getName();
					String message = event.getMessage();
					if (message.trim().equalsIgnoreCase("Ferrum")) {
						if (cantDoCommand13.contains(name)) {
							event.setCancelled(true);
						} else {
							if (player.hasPermission("Venificus.Ferrum")
									|| player.getPlayer().isOp()) {
								new BukkitRunnable() {
									public void run() {
										event.getPlayer()
										.getWorld()
												.playEffect(event.getPlayer().getLocation(),
														Effect.SMOKE, 1);
										player.getInventory().removeItem(stackToCheckFor);
										// The bolts land 7 blocks from the caster toward -x, -z,
										// +x and +z at the caster's height; the golem appears 3
										// blocks toward +x.
										Location locxminus = player.getLocation().subtract(7.0D,
												0.0D, 0.0D);
										Location loczminus = player.getLocation().subtract(0.0D,
												0.0D, 7.0D);
										Location locxplus = player.getLocation().add(7.0D, 0.0D,
												0.0D);
										Location loczplus = player.getLocation().add(0.0D, 0.0D,
												7.0D);
										player.getWorld().strikeLightning(locxminus);
										player.getWorld().strikeLightning(loczminus);
										player.getWorld().strikeLightning(locxplus);
										player.getWorld().strikeLightning(loczplus);
										player.getWorld().spawnEntity(player.getLocation().add(3.0, 0, 0),
												EntityType.IRON_GOLEM);
									}
								}.runTask(plugin);
								cantDoCommand13.add(name);
								new BukkitRunnable() {
									public void run() {
										cantDoCommand13.remove(name);
									}
								}.runTaskLater(plugin, 6000L);
							}
						}
					}
				}
			}
		}
		private List<String> cantDoCommand14 = Collections.synchronizedList(new ArrayList<String>());

		/**
		 * Osseus: spawns a skeleton at the caster's position, costing up to three bones. Cooldown
		 * is 600 ticks, 30 seconds.
		 */
		@EventHandler
		public void onInteract14(AsyncPlayerChatEvent event) {
			if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
				Player player = event.getPlayer();
				ItemStack stackToCheckFor = new ItemStack(Material.BONE, 3);
				if (player.getInventory().containsAtLeast(stackToCheckFor, 1)) {
					final String name = player.getName();
					String message = event.getMessage();
					if (message.trim().equalsIgnoreCase("Osseus")) {
						if (cantDoCommand14.contains(name)) {
							event.setCancelled(true);
						} else {
							if (player.hasPermission("Venificus.Osseus")
									|| player.getPlayer().isOp()) {
								new BukkitRunnable() {
									public void run() {
										event.getPlayer()
												.getWorld()
												.playEffect(event.getPlayer().getLocation(),
														Effect.SMOKE, 1);
										player.getInventory().removeItem(stackToCheckFor);
										player.getWorld().spawnEntity(player.getLocation(), EntityType.SKELETON);
									}
								}.runTask(plugin);
								cantDoCommand14.add(name);
								new BukkitRunnable() {
									public void run() {
										cantDoCommand14.remove(name);
									}
								}.runTaskLater(plugin, 600L);
							}
						}
					}
				}
			}
		}
		private List<String> cantDoCommand15 = Collections.synchronizedList(new ArrayList<String>());

		/**
		 * Perturbatio: gives nausea for 400 ticks at amplifier 2 to every other player within 10
		 * blocks. The stack is 30 bones, but the check asks for three.
		 */
		@EventHandler
		public void onInteract15(AsyncPlayerChatEvent event) {
			if (event.getPlayer().getItemInHand().getType() == Material.BOOK) {
				Player player = event.getPlayer();
				ItemStack stackToCheckFor = new ItemStack(Material.BONE, 30);
				if (player.getInventory().containsAtLeast(stackToCheckFor, 3)) {
					final String name = player.getName();
					String message = event.getMessage();
					if (message.trim().equalsIgnoreCase("Perturbatio")) {
						if (cantDoCommand15.contains(name)) {
							event.setCancelled(true);
						} else {
							if (player.hasPermission("Venificus.Perturbatio")
									|| player.getPlayer().isOp()) {
								new BukkitRunnable() {
									public void run() {
										event.getPlayer()
												.getWorld()
												.playEffect(event.getPlayer().getLocation(),
														Effect.SMOKE, 1);
										for (Player online : Bukkit.getOnlinePlayers()) {
											if (online.getWorld() == player.getWorld()
													&& online.getLocation().distance(
													player.getLocation()) <= 10.0) {
												// Removal of up to 30 bones runs inside the loop,
												// once per player in range. The caster always counts
												// at distance 0, so this runs at least once.
												player.getInventory().removeItem(stackToCheckFor);
												online.addPotionEffect(new PotionEffect(
														PotionEffectType.CONFUSION, 400,
														2));
												// The caster is given nausea as a player in range
												// and loses it right away, after each target.
												player.removePotionEffect(PotionEffectType.CONFUSION);
												// One copy of the name is added per player in range,
												// each removed 300 ticks (15 seconds) later by its
												// own task.
												cantDoCommand15.add(name);
												new BukkitRunnable() {
													public void run() {
														cantDoCommand15.remove(name);
													}
												}.runTaskLater(plugin, 300L);
										
											}
										}
									}
								}.runTask(plugin);
							}
						}
					}
				}
			}
		}

}
