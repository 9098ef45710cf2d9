/*
 * Runs as the plugin's entry point and wires its parts together when the server enables it.
 * onEnable stores the instance in a static field, writes the default config and creates the data
 * folder. It runs the update check and starts bStats metrics with a chart reporting whether
 * SkinsRestorer is installed. SkinsRestorer's presence also decides which join listener is
 * registered. It then registers the chat and leave listeners and the /ID, /Clock and
 * /KrispyRoleplay handlers, and onDisable stops the metrics.
 */
package torretro.de.krisp.krispyroleplay;

import java.util.logging.Logger;

import net.skinsrestorer.api.SkinsRestorerAPI;

import org.bukkit.plugin.java.JavaPlugin;

import torretro.de.krisp.krispyroleplay.bstats.Metrics;
import torretro.de.krisp.krispyroleplay.commands.ClockCommand;
import torretro.de.krisp.krispyroleplay.commands.IdCommand;
import torretro.de.krisp.krispyroleplay.commands.KrispyRoleplayCommand;
import torretro.de.krisp.krispyroleplay.listeners.AsyncPlayerChatListener;
import torretro.de.krisp.krispyroleplay.listeners.JoinListener;
import torretro.de.krisp.krispyroleplay.listeners.JoinListenerSkinsRestorer;
import torretro.de.krisp.krispyroleplay.listeners.LeaveListener;
import torretro.de.krisp.krispyroleplay.utils.UpdateChecker;

public final class KrispyRoleplay extends JavaPlugin {
    /**
     * Set in onEnable; IdCommand reads the configuration through it, so it is null until the
     * plugin has been enabled.
     */
    public static KrispyRoleplay INSTANCE;
    /**
     * Only assigned when the SkinsRestorer plugin is present at enable time; otherwise it stays
     * null.
     */
    public static SkinsRestorerAPI skinsRestorerAPI;
    public final static String VERSION = "1.3.0";
    Logger logger = this.getLogger();
    Metrics metrics;

    @Override
    public void onEnable() {
        // Assigned before anything else so every later step can reach the plugin through INSTANCE.
        INSTANCE = this;
        getConfig().options().copyDefaults();
        // Writes the bundled config.yml into the data folder only when no file exists there, so
        // edits made by an admin are kept.
        saveDefaultConfig();
        UpdateChecker.checkForUpdates();
        int pluginId = 19203;
        metrics = new Metrics(this, pluginId);
        // The lambda runs each time metrics are collected, so it reports the SkinsRestorer state
        // at that moment as the string "true" or "false".
        metrics.addCustomChart(new Metrics.SimplePie("skinsrestorer_installed", () -> {
            if (getServer().getPluginManager().getPlugin("SkinsRestorer") != null) {
                return "true";
            } else {
                return "false";
            }
        }));
        if(!getDataFolder().exists()) {
            getDataFolder().mkdir();
        }
        // Exactly one of the two join listeners is registered, fixed at enable time; IdCommand
        // repeats this check on each call instead.
        if(getServer().getPluginManager().getPlugin("SkinsRestorer") != null) {
            skinsRestorerAPI = SkinsRestorerAPI.getApi();
            getServer().getPluginManager().registerEvents(new JoinListenerSkinsRestorer(), this);
        } else {
            logger.warning("This plugin recommends the use of SkinsRestorer!");
            logger.warning("Download it here : https://skinsrestorer.net/");
            getServer().getPluginManager().registerEvents(new JoinListener(), this);
        }
        getServer().getPluginManager().registerEvents(new AsyncPlayerChatListener(), this);
        getServer().getPluginManager().registerEvents(new LeaveListener(), this);
        // The executor and the tab completer are separate IdCommand objects; they share state only
        // through IdCommand's static config field.
        getCommand("ID").setExecutor(new IdCommand());
        getCommand("ID").setTabCompleter(new IdCommand());
        getCommand("Clock").setExecutor(new ClockCommand());
        getCommand("KrispyRoleplay").setExecutor(new KrispyRoleplayCommand());
        getCommand("KrispyRoleplay").setTabCompleter(new KrispyRoleplayCommand());
    }

    @Override
    public void onDisable() {
        // Stops the bStats reporting started in onEnable.
        metrics.shutdown();
    }
}
