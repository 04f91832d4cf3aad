// Stand-in for the Bukkit server, not the real server: it loads the plug-in named by the plugin.yml
// on the class path, enables it, sets up a small world, and turns each line typed on standard input
// into the first player's chat, fired off the main thread, which ticks following the wall clock.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Launcher {

    private static final long MILLIS_PER_TICK = 50;

    public final Server server = new Server();
    public final World world = new World("world");
    /** An op holding a book, with 64 bones and 64 lapis, looking at the ground 4 blocks along +X. */
    public final Player caster = new Player("Merlin", new Location(world, 0.5, 1, 0.5, -90, 22));
    /** A player without op or permissions, within 10 blocks of the caster. */
    public final Player neighbour = new Player("Morgan", new Location(world, 3.5, 1, 5.5));

    public Launcher() throws Exception {
        Bukkit.setServer(server);
        world.fill(Material.STONE, -50, 0, -50, 50, 0, 50);
        caster.setOp(true);
        caster.setItemInHand(new ItemStack(Material.BOOK, 1));
        caster.getInventory().addItem(new ItemStack(Material.BONE, 64));
        caster.getInventory().addItem(new ItemStack(Material.INK_SACK, 64, (short) 4));
        server.addPlayer(caster);
        server.addPlayer(neighbour);
        world.spawnEntity(new Location(world, 4.5, 1, 1.5), EntityType.ZOMBIE);
        world.spawnEntity(new Location(world, 4.5, 1, -1.5), EntityType.CREEPER);
        Map<String, String> description = new HashMap<String, String>();
        BufferedReader yml = new BufferedReader(
                new InputStreamReader(Launcher.class.getClassLoader().getResourceAsStream("plugin.yml"), "UTF-8"));
        for (String line; (line = yml.readLine()) != null;) {
            String[] entry = line.split(":", 2);
            if (entry.length == 2) {
                description.put(entry[0].trim(), entry[1].trim());
            }
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main")).newInstance();
        plugin.onEnable();
        System.out.println(description.get("name") + " " + description.get("version") + " enabled");
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher();
        final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        // Standard input is read on its own thread, so that the main thread ticks while no line comes.
        Thread reader = new Thread(new Runnable() {
            public void run() {
                BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
                try {
                    for (String line; (line = input.readLine()) != null;) {
                        lines.add(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        long start = System.currentTimeMillis();
        long ticks = 0;
        while (reader.isAlive() || !lines.isEmpty()) {
            String line = lines.poll(MILLIS_PER_TICK, TimeUnit.MILLISECONDS);
            long due = (System.currentTimeMillis() - start) / MILLIS_PER_TICK;
            launcher.server.runTicks(due - ticks);
            ticks = due;
            if (line != null) {
                launcher.server.chat(launcher.caster, line);
            }
        }
        // What the last line scheduled for the next tick still runs.
        launcher.server.runTicks(1);
    }
}
