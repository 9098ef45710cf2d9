// Stand-in for the Bukkit API: only the members that KrispyRoleplay, bStats and the stand-in server call.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    void broadcastMessage(String message);

    PluginCommand getPluginCommand(String name);

    List<World> getWorlds();

    Collection<? extends Player> getOnlinePlayers();

    BukkitScheduler getScheduler();

    String getName();

    String getVersion();

    boolean getOnlineMode();
}
