/*
 * Drives the spell listener end to end through the launcher's server. Each test types a spell word
 * into chat as a player, lets one tick pass, then checks the world, potion effects and the
 * reagents left in the inventory. A fresh launcher before each test gives a new world and caster
 * with no running cooldowns, so no test depends on another. Reagent costs are read as the drop
 * from the stack of 64 the caster starts with, which the no-book test confirms by finding 64 bones
 * left after a refused cast.
 */
package me.AltaRel.Magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Before;
import org.junit.Test;

import standin.Launcher;

/**
 * Each spell cast through the plug-in as the launcher loads and enables it, with chat events as
 * the server fires them. The caster looks at the stone block at (4, 0, 0).
 */
public class MagicListenerTest {

	/**
	 * The kinds a changed hostile mob may become on dry land; the water test accepts other kinds
	 * for mobs standing in water.
	 */
	private static final List<EntityType> ANIMALS = Arrays.asList(EntityType.CHICKEN, EntityType.COW,
			EntityType.SHEEP);
	/**
	 * A single bone used as the pattern for count, which asks the inventory for ever larger
	 * amounts of it.
	 */
	private static final ItemStack BONE = new ItemStack(Material.BONE, 1);
	private static final ItemStack LAPIS = new ItemStack(Material.INK_SACK, 1, (short) 4);

	/**
	 * Reassigned before every test, so blocks, entities, time and cooldowns left by one test never
	 * reach the next.
	 */
	private Launcher launcher;
	private World world;
	private Player caster;
	private Player neighbour;

	@Before
	public void enablePluginAsTheLauncherDoes() throws Exception {
		launcher = new Launcher();
		world = launcher.world;
		caster = launcher.caster;
		neighbour = launcher.neighbour;
	}

	/** Chats as the player, then lets the next tick pass, when the spell acts on the main thread. */
	private boolean cast(Player player, String message) {
		// The chat fires on another thread and waits for its handlers. A cancelled event is what
		// the cooldown tests look for, so true means the message was shown.
		boolean shown = !launcher.server.chat(player, message).isCancelled();
		// World changes throw off the server's main thread, so nothing shows until a tick runs.
		// One tick is enough because a task scheduled with delay 0 or 1 falls due on the next
		// tick.
		launcher.server.runTicks(1);
		return shown;
	}

	private boolean cast(String message) {
		return cast(caster, message);
	}

	/** The kinds of the entities standing at that point. */
	private List<EntityType> kindsAt(double x, double y, double z) {
		List<EntityType> kinds = new ArrayList<EntityType>();
		for (Entity entity : world.getEntities()) {
			// Only entities within 0.01 of the point count, so each must sit at exactly the
			// expected coordinates. world.getEntities holds only this world's entities, so
			// distance never compares two worlds.
			if (entity.getLocation().distance(new Location(world, x, y, z)) < 0.01) {
				kinds.add(entity.getType());
			}
		}
		return kinds;
	}

	private static int count(Player player, ItemStack item) {
		int count = 0;
		// Counts upward while the inventory still has one more: with 61 bones the checks for 1 to
		// 61 pass, 62 fails and 61 is returned.
		while (player.getInventory().containsAtLeast(item, count + 1)) {
			count++;
		}
		return count;
	}

	private static void assertEffect(Player player, PotionEffectType type, int duration) {
		// An absent effect gives null here, so getDuration ends the test with an exception rather
		// than an assertion failure.
		PotionEffect effect = player.getPotionEffect(type);
		assertEquals(duration, effect.getDuration());
		// Every spell checked in this class gives its effect at amplifier 2.
		assertEquals(2, effect.getAmplifier());
	}

	private Player join(String name, World in, double x, double z) {
		// Joins at y 1, the level the caster and neighbour stand at, with a book in hand and full
		// stacks of both reagents, so costs can be read from 64.
		Player player = new Player(name, new Location(in, x, 1, z));
		player.setItemInHand(new ItemStack(Material.BOOK, 1));
		player.getInventory().addItem(new ItemStack(Material.BONE, 64));
		player.getInventory().addItem(new ItemStack(Material.INK_SACK, 64, (short) 4));
		// addPlayer puts the player into the world of its location, so a player made with another
		// World is on the server but not in the caster's world.
		launcher.server.addPlayer(player);
		return player;
	}

	@Test
	public void fulmenStrikesLightningAtTheBlockLookedAt() {
		assertTrue(cast("Fulmen"));
		assertEquals(Arrays.asList(EntityType.LIGHTNING), kindsAt(4, 0, 0));
		// Fulmen takes 3 bones: 64 - 3 = 61.
		assertEquals(61, count(caster, BONE));
	}

	@Test
	public void noctemSetsNight() {
		cast("Noctem");
		assertEquals(12550, world.getTime());
		assertEquals(61, count(caster, LAPIS));
	}

	@Test
	public void lucemSetsDay() {
		cast("Lucem");
		assertEquals(23425, world.getTime());
		assertEquals(61, count(caster, LAPIS));
	}

	@Test
	public void luxTurnsTheBlockLookedAtIntoGlowstone() {
		cast("Lux");
		assertEquals(Material.GLOWSTONE, world.getBlockAt(4, 0, 0).getType());
		// Lux costs a single lapis, where Noctem and Lucem cost 3.
		assertEquals(63, count(caster, LAPIS));
	}

	@Test
	public void luxLeavesBedrockAndStartsNoCooldown() {
		world.getBlockAt(4, 0, 0).setType(Material.BEDROCK);
		cast("Lux");
		assertEquals(Material.BEDROCK, world.getBlockAt(4, 0, 0).getType());
		world.getBlockAt(4, 0, 0).setType(Material.STONE);
		// The second Lux is shown at once, so a Lux that left bedrock alone put no cooldown on the
		// caster.
		assertTrue(cast("Lux"));
		assertEquals(Material.GLOWSTONE, world.getBlockAt(4, 0, 0).getType());
	}

	@Test
	public void mutatioTurnsTheZombieAndCreeperIntoAnimals() {
		cast("Mutatio");
		// Index 0 is the only entity at each spot: the zombie at (4.5, 1, 1.5) and the creeper at
		// (4.5, 1, -1.5) that the caster's world starts with.
		assertTrue(ANIMALS.contains(kindsAt(4.5, 1, 1.5).get(0)));
		assertTrue(ANIMALS.contains(kindsAt(4.5, 1, -1.5).get(0)));
		assertEquals(63, count(caster, LAPIS));
	}

	@Test
	public void mutatioChangesOnlyHostileKindsWithinFiveBlocks() {
		world.spawnEntity(new Location(world, 1, 1, 0), EntityType.SKELETON);
		world.spawnEntity(new Location(world, 4, 5, 0), EntityType.SPIDER);
		world.spawnEntity(new Location(world, 4, 5.1, 0), EntityType.ZOMBIE);
		world.spawnEntity(new Location(world, 5, 1, 0), EntityType.IRON_GOLEM);
		// Measured from the block looked at, (4, 0, 0), the spider is exactly 5 away and changes
		// while the second zombie is 5.1 away and stays. The skeleton at about 3.2 changes, and
		// the iron golem and the neighbour player keep their kinds.
		cast("Mutatio");
		assertTrue(ANIMALS.contains(kindsAt(1, 1, 0).get(0)));
		assertTrue(ANIMALS.contains(kindsAt(4, 5, 0).get(0)));
		assertEquals(Arrays.asList(EntityType.ZOMBIE), kindsAt(4, 5.1, 0));
		assertEquals(Arrays.asList(EntityType.IRON_GOLEM), kindsAt(5, 1, 0));
		assertEquals(Arrays.asList(EntityType.PLAYER), kindsAt(3.5, 1, 5.5));
	}

	@Test
	public void mutatioDrawsMobsInWaterFromTheLongerList() {
		// The zombies' spot (4.5, 1, 1.5) floors to block (4, 1, 1), so they stand in water while
		// the creepers stay on dry land.
		world.getBlockAt(4, 1, 1).setType(Material.STATIONARY_WATER);
		// Forty extra of each make it near certain that at least one zombie draws a water kind,
		// while every creeper still draws from ANIMALS.
		for (int i = 0; i < 40; i++) {
			world.spawnEntity(new Location(world, 4.5, 1, 1.5), EntityType.ZOMBIE);
			world.spawnEntity(new Location(world, 4.5, 1, -1.5), EntityType.CREEPER);
		}
		cast("Mutatio");
		List<EntityType> inWater = kindsAt(4.5, 1, 1.5);
		assertTrue(inWater.contains(EntityType.SQUID) || inWater.contains(EntityType.ENDER_DRAGON));
		assertFalse(inWater.contains(EntityType.ZOMBIE));
		assertTrue(ANIMALS.containsAll(kindsAt(4.5, 1, -1.5)));
	}

	@Test
	public void obscurumLaunchesAWitherSkull() {
		cast("Obscurum");
		// 2.62 is the caster's y of 1 plus 1.62, so the skull appears at the caster's eye height
		// above (0.5, 0.5).
		assertEquals(Arrays.asList(EntityType.WITHER_SKULL), kindsAt(0.5, 2.62, 0.5));
		assertEquals(61, count(caster, BONE));
	}

	@Test
	public void augueLaunchesAFireball() {
		cast("Augue");
		assertEquals(Arrays.asList(EntityType.FIREBALL), kindsAt(0.5, 2.62, 0.5));
		assertEquals(61, count(caster, BONE));
	}

	@Test
	public void evanescesMakesTheCasterInvisible() {
		cast("Evanesces");
		assertEffect(caster, PotionEffectType.INVISIBILITY, 200);
		assertEquals(63, count(caster, LAPIS));
	}

	@Test
	public void consanoGivesTheCasterRegeneration() {
		cast("Consano");
		assertEffect(caster, PotionEffectType.REGENERATION, 100);
		assertEquals(63, count(caster, LAPIS));
	}

	@Test
	public void venenumPoisonsTheOtherPlayersWithinTenBlocksInTheCastersWorld() {
		// Edge is exactly 10 blocks from the caster at (0.5, 1, 0.5) and is poisoned; Far is 10.1
		// away and is not, so the range includes 10. Elsewhere shares the caster's x and z but is
		// in another world.
		Player edge = join("Edge", world, 0.5, 10.5);
		Player far = join("Far", world, 10.6, 0.5);
		Player elsewhere = join("Elsewhere", new World("nether"), 0.5, 0.5);
		cast("Venenum");
		assertEffect(neighbour, PotionEffectType.POISON, 100);
		assertEffect(edge, PotionEffectType.POISON, 100);
		// The caster is left out of its own poison.
		assertNull(caster.getPotionEffect(PotionEffectType.POISON));
		assertNull(far.getPotionEffect(PotionEffectType.POISON));
		assertNull(elsewhere.getPotionEffect(PotionEffectType.POISON));
		assertEquals(61, count(caster, BONE));
	}

	@Test
	public void mutatioAndVenenumStartTheirCooldownsEvenWithoutPermission() {
		// Apprentice is neither op nor permitted yet. It stands about 8.6 blocks from the
		// neighbour, inside Venenum's range.
		Player apprentice = join("Apprentice", world, -3.5, 0.5);
		for (String word : Arrays.asList("Mutatio", "Venenum")) {
			cast(apprentice, word);
			assertEquals(64, count(apprentice, BONE));
			assertEquals(64, count(apprentice, LAPIS));
			apprentice.grantPermission("Venificus." + word);
			// The refused cast cost nothing, yet once permission is granted the same word is
			// cancelled, so the cooldown began with the refused cast.
			assertFalse(cast(apprentice, word));
		}
		// The Venenum cooldown began with the chat two ticks after the first cast; 200 more ticks
		// let the next Venenum through to poison the neighbour.
		launcher.server.runTicks(200);
		assertTrue(cast(apprentice, "Venenum"));
		assertEffect(neighbour, PotionEffectType.POISON, 100);
	}

	@Test
	public void consanoCircumdederuntGivesRegenerationToTheCasterAndPlayersNearby() {
		cast("Consano Circumdederunt");
		assertEffect(caster, PotionEffectType.REGENERATION, 100);
		assertEffect(neighbour, PotionEffectType.REGENERATION, 100);
		// With Circumdederunt the spell also reaches the neighbour and costs 3 lapis rather than
		// 1.
		assertEquals(61, count(caster, LAPIS));
	}

	@Test
	public void evanescesCircumdederuntMakesTheCasterAndPlayersNearbyInvisible() {
		cast("Evanesces Circumdederunt");
		assertEffect(caster, PotionEffectType.INVISIBILITY, 200);
		assertEffect(neighbour, PotionEffectType.INVISIBILITY, 200);
		assertEquals(61, count(caster, LAPIS));
	}

	@Test
	public void ferrumStrikesFourTimesAroundTheCasterAndSummonsAnIronGolem() {
		cast("Ferrum");
		assertEquals(Arrays.asList(EntityType.LIGHTNING), kindsAt(-6.5, 1, 0.5));
		assertEquals(Arrays.asList(EntityType.LIGHTNING), kindsAt(0.5, 1, -6.5));
		assertEquals(Arrays.asList(EntityType.LIGHTNING), kindsAt(7.5, 1, 0.5));
		assertEquals(Arrays.asList(EntityType.LIGHTNING), kindsAt(0.5, 1, 7.5));
		assertEquals(Arrays.asList(EntityType.IRON_GOLEM), kindsAt(3.5, 1, 0.5));
		// Lightning falls 7 blocks from the caster along +x, -x, +z and -z, and the golem appears
		// 3 blocks along +x; the spell costs 10 lapis.
		assertEquals(54, count(caster, LAPIS));
	}

	@Test
	public void osseusSummonsASkeletonAtTheCaster() {
		cast("Osseus");
		// The skeleton appears at the caster's own spot, so both entities match the point.
		assertEquals(Arrays.asList(EntityType.PLAYER, EntityType.SKELETON), kindsAt(0.5, 1, 0.5));
		assertEquals(61, count(caster, BONE));
	}

	@Test
	public void perturbatioConfusesTheOtherPlayersNearbyForThirtyBonesEach() {
		cast("Perturbatio");
		assertEffect(neighbour, PotionEffectType.CONFUSION, 400);
		assertNull(caster.getPotionEffect(PotionEffectType.CONFUSION));
		// Confusing the neighbour takes 60 of the 64 bones.
		assertEquals(4, count(caster, BONE));
	}

	@Test
	public void theWordMustBeTheWholeTrimmedMessageInAnyCase() {
		// Extra words after the spell word make the message plain chat, so no bone is spent;
		// surrounding spaces and mixed case are still accepted.
		cast("Fulmen now");
		assertEquals(64, count(caster, BONE));
		cast("  fULMEN ");
		assertEquals(Arrays.asList(EntityType.LIGHTNING), kindsAt(4, 0, 0));
	}

	@Test
	public void nothingHappensWithoutABookOrWithoutPermissionAndOp() {
		// An empty hand blocks even the caster. Apprentice, with a book but neither op nor
		// permission, is refused until granted Venificus.Fulmen.
		caster.setItemInHand(new ItemStack(Material.AIR, 0));
		cast("Fulmen");
		assertEquals(64, count(caster, BONE));
		Player apprentice = join("Apprentice", world, -3.5, 0.5);
		cast(apprentice, "Fulmen");
		assertEquals(64, count(apprentice, BONE));
		apprentice.grantPermission("Venificus.Fulmen");
		cast(apprentice, "Fulmen");
		assertEquals(61, count(apprentice, BONE));
	}

	@Test
	public void spellsNeedTheirReagent() {
		// Leaves 2 bones and no lapis: too few for Obscurum's 3 bones or Perturbatio's 60, and
		// none for Lux.
		caster.getInventory().removeItem(new ItemStack(Material.BONE, 62),
				new ItemStack(Material.INK_SACK, 64, (short) 4));
		cast("Obscurum");
		cast("Perturbatio");
		assertTrue(kindsAt(0.5, 2.62, 0.5).isEmpty());
		assertNull(neighbour.getPotionEffect(PotionEffectType.CONFUSION));
		cast("Lux");
		assertEquals(Material.STONE, world.getBlockAt(4, 0, 0).getType());
		cast("Fulmen");
		assertEquals(0, count(caster, BONE));
	}

	@Test
	public void aCooldownCancelsTheChatUntilItsTicksHavePassed() {
		cast("Fulmen");
		assertFalse(cast("Fulmen"));
		// Each cast lets a tick pass, so this chat comes 49 ticks after the first and the next 50.
		launcher.server.runTicks(47);
		assertFalse(cast("Fulmen"));
		// The cancelled casts took nothing, so only the first 3 bones are gone; the cast at tick
		// 50 takes 3 more.
		assertEquals(61, count(caster, BONE));
		assertTrue(cast("Fulmen"));
		assertEquals(58, count(caster, BONE));
	}
}
