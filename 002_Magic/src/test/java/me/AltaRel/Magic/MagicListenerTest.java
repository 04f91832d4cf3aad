/*
 * Runs chat-driven checks against the plug-in's other set of spells. Each test chats a word as a
 * player, lets a tick pass and checks the world, potion effects or messages sent. No reagents are
 * counted here, and Noctem, Lucem and Evanesces also poison their own caster. A new launcher
 * before each test resets the world, whose time starts at 0, and the cooldowns.
 */
package me.AltaRel.Magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class MagicListenerTest{

    /**
     * The kinds a changed hostile mob may become on dry land.
     */
    private static final List<EntityType> ANIMALS = Arrays.asList(EntityType.CHICKEN, EntityType.COW, EntityType.SHEEP);

    /**
     * Replaced before each test, so world time starts at 0 and no cooldown carries over; the
     * exact-word and no-book tests rely on that 0.
     */
    private Launcher launcher;
    private World world;
    private Player caster;

    @Before
    public void enablePluginAsTheLauncherDoes() throws Exception{
        launcher = new Launcher();
        world = launcher.world;
        caster = launcher.caster;
    }

    /** Chats as the player, then lets the next tick pass, when the spell acts on the main thread. */
    private boolean cast(Player player, String message){
        // The chat fires on another thread and waits for its handlers; false means a handler
        // cancelled it.
        boolean shown = !launcher.server.chat(player, message).isCancelled();
        // World changes throw off the main thread, so a spell's effect shows only once this tick
        // has run.
        launcher.server.runTicks(1);
        return shown;
    }

    private boolean cast(String message){
        return cast(caster, message);
    }

    /** The kinds of the entities standing at that point. */
    private List<EntityType> kindsAt(double x, double y, double z){
        List<EntityType> kinds = new ArrayList<EntityType>();
        for(Entity entity : world.getEntities()){
            // Only entities within 0.01 of the point count, so each must sit at exactly the
            // expected coordinates.
            if(entity.getLocation().distance(new Location(world, x, y, z)) < 0.01){
                kinds.add(entity.getType());
            }
        }
        return kinds;
    }

    private static void assertEffect(Player player, PotionEffectType type, int duration){
        PotionEffect effect = player.getPotionEffect(type);
        // A missing effect is null, so getDuration throws and fails the test as an error. Every
        // effect checked here is at amplifier 2.
        assertEquals(duration, effect.getDuration());
        assertEquals(2, effect.getAmplifier());
    }

    private Player apprentice(){
        // Joins at (-3.5, 1, 0.5) holding only a book: no reagents, not op and without permission,
        // so only a granted Venificus permission lets it cast.
        Player player = new Player("Apprentice", new Location(world, -3.5, 1, 0.5));
        player.setItemInHand(new ItemStack(Material.BOOK, 1));
        launcher.server.addPlayer(player);
        return player;
    }

    @Test
    public void fulmenStrikesLightningAtTheBlockLookedAt(){
        assertTrue(cast("Fulmen"));
        assertEquals(Arrays.asList(EntityType.LIGHTNING), kindsAt(4, 0, 0));
    }

    @Test
    public void noctemSetsNightAndPoisonsTheCaster(){
        cast("Noctem");
        assertEquals(12550, world.getTime());
        // Noctem and Lucem poison their own caster for 100 ticks.
        assertEffect(caster, PotionEffectType.POISON, 100);
    }

    @Test
    public void lucemSetsDayAndPoisonsTheCaster(){
        cast("Lucem");
        assertEquals(23425, world.getTime());
        assertEffect(caster, PotionEffectType.POISON, 100);
    }

    @Test
    public void luxTurnsTheBlockLookedAtIntoGlowstone(){
        cast("Lux");
        assertEquals(Material.GLOWSTONE, world.getBlockAt(4, 0, 0).getType());
    }

    @Test
    public void luxLeavesBedrockAndStartsNoCooldown(){
        world.getBlockAt(4, 0, 0).setType(Material.BEDROCK);
        cast("Lux");
        assertEquals(Material.BEDROCK, world.getBlockAt(4, 0, 0).getType());
        world.getBlockAt(4, 0, 0).setType(Material.STONE);
        // Shown at once, so the Lux that left bedrock alone started no cooldown.
        assertTrue(cast("Lux"));
        assertEquals(Material.GLOWSTONE, world.getBlockAt(4, 0, 0).getType());
    }

    @Test
    public void mutatioTurnsTheZombieAndCreeperIntoAnimals(){
        cast("Mutatio");
        assertTrue(ANIMALS.contains(kindsAt(4.5, 1, 1.5).get(0)));
        assertTrue(ANIMALS.contains(kindsAt(4.5, 1, -1.5).get(0)));
    }

    @Test
    public void mutatioChangesOnlyHostileKindsWithinFiveBlocks(){
        world.spawnEntity(new Location(world, 1, 1, 0), EntityType.SKELETON);
        world.spawnEntity(new Location(world, 4, 5, 0), EntityType.SPIDER);
        world.spawnEntity(new Location(world, 4, 5.1, 0), EntityType.ZOMBIE);
        world.spawnEntity(new Location(world, 5, 1, 0), EntityType.IRON_GOLEM);
        // Measured from (4, 0, 0), the spider is exactly 5 away and changes while the second
        // zombie, 5.1 away, stays; the iron golem and the neighbour player keep their kinds.
        cast("Mutatio");
        assertTrue(ANIMALS.contains(kindsAt(1, 1, 0).get(0)));
        assertTrue(ANIMALS.contains(kindsAt(4, 5, 0).get(0)));
        assertEquals(Arrays.asList(EntityType.ZOMBIE), kindsAt(4, 5.1, 0));
        assertEquals(Arrays.asList(EntityType.IRON_GOLEM), kindsAt(5, 1, 0));
        assertEquals(Arrays.asList(EntityType.PLAYER), kindsAt(3.5, 1, 5.5));
    }

    @Test
    public void mutatioCanTurnMobsInWaterIntoSquid(){
        // Water at block (4, 1, 1) covers the zombies at (4.5, 1, 1.5). Sixty of each make it near
        // certain that some zombie becomes a squid, the only water kind accepted here.
        world.getBlockAt(4, 1, 1).setType(Material.WATER);
        for(int i = 0; i < 60; i++){
            world.spawnEntity(new Location(world, 4.5, 1, 1.5), EntityType.ZOMBIE);
            world.spawnEntity(new Location(world, 4.5, 1, -1.5), EntityType.CREEPER);
        }
        cast("Mutatio");
        List<EntityType> inWater = kindsAt(4.5, 1, 1.5);
        assertTrue(inWater.contains(EntityType.SQUID));
        assertFalse(inWater.contains(EntityType.ZOMBIE));
        assertTrue(ANIMALS.containsAll(kindsAt(4.5, 1, -1.5)));
    }

    @Test
    public void mutatioStartsItsCooldownEvenWithoutPermission(){
        Player apprentice = apprentice();
        cast(apprentice, "Mutatio");
        apprentice.grantPermission("Venificus.Mutatio");
        // The refused cast started the cooldown, so this first permitted try is cancelled; 100
        // more ticks let the next one through.
        assertFalse(cast(apprentice, "Mutatio"));
        launcher.server.runTicks(100);
        assertTrue(cast(apprentice, "Mutatio"));
    }

    @Test
    public void obscurumLaunchesAWitherSkull(){
        cast("Obscurum");
        // 2.62 is the caster's y of 1 plus 1.62, the eye height above (0.5, 0.5).
        assertEquals(Arrays.asList(EntityType.WITHER_SKULL), kindsAt(0.5, 2.62, 0.5));
    }

    @Test
    public void augueLaunchesAFireball(){
        cast("Augue");
        assertEquals(Arrays.asList(EntityType.FIREBALL), kindsAt(0.5, 2.62, 0.5));
    }

    @Test
    public void evanescesMakesTheCasterInvisibleAndPoisoned(){
        cast("Evanesces");
        assertEffect(caster, PotionEffectType.INVISIBILITY, 100);
        assertEffect(caster, PotionEffectType.POISON, 100);
    }

    @Test
    public void carminibusTellsTheCasterEverySpell(){
        cast("Carminibus");
        // Carminibus sends one message that names the nine spells but not itself.
        assertEquals(Arrays.asList("Spells: Fulmen, Noctem, Lucem, Lux, Mutatio, Obscurum, Augue, Evanesces and Consano."),
                caster.getMessages());
    }

    @Test
    public void consanoHealsTheCaster(){
        cast("Consano");
        // Only the amplifier of HEAL is checked; its duration is left open.
        assertEquals(2, caster.getPotionEffect(PotionEffectType.HEAL).getAmplifier());
    }

    @Test
    public void theWordMustBeTheWholeTrimmedMessageInAnyCase(){
        // World time stays 0 when extra words follow the spell word, while leading and trailing
        // spaces and mixed case still cast.
        cast("Noctem now");
        assertEquals(0, world.getTime());
        cast("  nOCTEM ");
        assertEquals(12550, world.getTime());
    }

    @Test
    public void nothingHappensWithoutABookOrWithoutPermissionAndOp(){
        caster.setItemInHand(new ItemStack(Material.AIR, 0));
        cast("Noctem");
        assertEquals(0, world.getTime());
        // Apprentice, with a book but neither op nor permission, changes nothing until granted
        // Venificus.Noctem.
        Player apprentice = apprentice();
        cast(apprentice, "Noctem");
        assertEquals(0, world.getTime());
        apprentice.grantPermission("Venificus.Noctem");
        cast(apprentice, "Noctem");
        assertEquals(12550, world.getTime());
    }

    @Test
    public void aCooldownCancelsTheChatUntilItsTicksHavePassed(){
        cast("Lux");
        // Putting stone back after the first Lux makes each later success show as glowstone, so a
        // cancelled cast shows as stone left in place.
        world.getBlockAt(4, 0, 0).setType(Material.STONE);
        assertFalse(cast("Lux"));
        // Each cast lets a tick pass, so this chat comes 99 ticks after the first and the next 100.
        launcher.server.runTicks(97);
        assertFalse(cast("Lux"));
        // Neither cancelled cast changed the block.
        assertEquals(Material.STONE, world.getBlockAt(4, 0, 0).getType());
        assertTrue(cast("Lux"));
        assertEquals(Material.GLOWSTONE, world.getBlockAt(4, 0, 0).getType());
    }
}
