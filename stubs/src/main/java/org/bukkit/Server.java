// Stand-in of the Bukkit server API, not the real server: its players, plug-in manager, chat and
// a scheduler that counts ticks on the main thread, the thread that made the server.
package org.bukkit;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;

public class Server {

    private final List<Player> players = new ArrayList<Player>();
    private final PluginManager pluginManager = new PluginManager();
    /** Each task with the tick at which it is due. */
    private final List<Map.Entry<Long, Runnable>> tasks = new ArrayList<Map.Entry<Long, Runnable>>();
    private long currentTick;
    private final Thread mainThread = Thread.currentThread();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Puts the player on the server and into the world of its location. */
    public void addPlayer(Player player) {
        players.add(player);
        player.getWorld().addEntity(player);
    }

    public Player[] getOnlinePlayers() {
        return players.toArray(new Player[players.size()]);
    }

    /** Runs the task once the delay in ticks has passed; a delay of 0 waits for the next tick. */
    public void schedule(Runnable task, long delay) {
        tasks.add(new SimpleEntry<Long, Runnable>(currentTick + Math.max(delay, 1), task));
    }

    /** Lets the given number of ticks pass, running each task when it falls due. */
    public void runTicks(long count) {
        for (long i = 0; i < count; i++) {
            currentTick++;
            for (Map.Entry<Long, Runnable> task : new ArrayList<Map.Entry<Long, Runnable>>(tasks)) {
                if (task.getKey() <= currentTick) {
                    tasks.remove(task);
                    task.getValue().run();
                }
            }
        }
    }

    /** As on a server, worlds and players may be changed only on the main thread. */
    public void checkMainThread(String change) {
        if (Thread.currentThread() != mainThread) {
            throw new IllegalStateException(change + " off the server's main thread");
        }
    }

    /**
     * Fires the chat event for the player's message off the main thread, as a server does, waits for its handlers
     * and shows the message unless a handler cancelled it.
     */
    public AsyncPlayerChatEvent chat(Player player, String message) {
        final AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        FutureTask<Void> firing = new FutureTask<Void>(new Runnable() {
            public void run() {
                pluginManager.callEvent(event);
            }
        }, null);
        new Thread(firing, "chat").start();
        try {
            firing.get();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw new RuntimeException(e.getCause());
        }
        // Unlike a server, this ignores the event's format, recipients and changed message, and
        // prints the original text.
        if (!event.isCancelled()) {
            System.out.println("<" + player.getName() + "> " + message);
        }
        return event;
    }
}
