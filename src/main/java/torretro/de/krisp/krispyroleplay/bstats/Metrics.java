/*
 * Thin subclasses of the bStats Bukkit metrics and simple-pie chart that pass their arguments
 * straight to the library constructors, so the plugin uses types from its own package.
 */
package torretro.de.krisp.krispyroleplay.bstats;

import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats (org.bstats:bstats-bukkit), which the build shades into this package.
 */
public class Metrics extends org.bstats.bukkit.Metrics {

    public Metrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }

    public static class SimplePie extends org.bstats.charts.SimplePie {

        public SimplePie(String chartId, Callable<String> callable) {
            super(chartId, callable);
        }

    }

}
