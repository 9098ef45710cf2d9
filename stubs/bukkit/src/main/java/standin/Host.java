// Stand-in for a Minecraft server, the host program that loads Bukkit plugins: it loads them, runs
// their commands and events for players who join, chat and quit, and prints what they send. The
// console (Console) and the plugin's tests drive it alike.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Host implements Server, PluginManager, BukkitScheduler {
    /** The plugin.yml of the plugin being created, read by JavaPlugin's constructor. */
    public static PluginDescriptionFile loading;

    /** Every line printed, in order. */
    public final List<String> lines = new ArrayList<>();
    public final World world = new World();
    public final CommandSender console = message -> print("[console] " + message);
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();

    public Host() {
        Bukkit.setServer(this);
    }

    public void print(String line) {
        lines.add(line);
        System.out.println(line);
    }

    /** Loads the plugins among these jars and folders through one class loader, then enables them. */
    public void load(File... sources) throws Exception {
        Map<URL, PluginDescriptionFile> found = new LinkedHashMap<>();
        for (File source : sources) {
            if (!source.isDirectory() && !source.getName().endsWith(".jar")) {
                continue;
            }
            URL url = source.toURI().toURL();
            try (URLClassLoader own = new URLClassLoader(new URL[] {url}, null);
                    InputStream descriptor = own.getResourceAsStream("plugin.yml")) {
                if (descriptor != null) {
                    found.put(url, new PluginDescriptionFile(descriptor));
                }
            }
        }
        // All plugins share one class loader and are enabled in the order of the sources given,
        // where Bukkit gives each plugin its own loader and orders them by declared dependencies.
        ClassLoader loader = new URLClassLoader(found.keySet().toArray(new URL[0]), getClass().getClassLoader());
        for (PluginDescriptionFile description : found.values()) {
            loading = description;
            plugins.put(description.getName(),
                    (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance());
            for (String name : description.getCommands().keySet()) {
                commands.put(name.toLowerCase(), new PluginCommand());
            }
        }
        for (JavaPlugin plugin : plugins.values()) {
            plugin.setEnabled(true);
        }
    }

    public void stop() {
        for (JavaPlugin plugin : plugins.values()) {
            plugin.setEnabled(false);
        }
    }

    public void callEvent(Object event) throws Exception {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[0], event);
                } catch (InvocationTargetException e) {
                    // A handler's exception is rethrown and skips the handlers after it, where
                    // Bukkit logs it and goes on; no event priorities are applied here.
                    throw e.getCause() instanceof Exception cause ? cause : e;
                }
            }
        }
    }

    // Offline mode: the UUID comes from the name, so a player is the same one after a restart.
    public Player join(String name) throws Exception {
        Player player = new Player(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name) {
            @Override
            public void sendMessage(String message) {
                print("[to " + getName() + "] " + message);
            }
        };
        player.setOp(ops.contains(name));
        players.put(name, player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, "§e" + name + " joined the game");
        callEvent(event);
        if (event.getJoinMessage() != null) {
            broadcastMessage(event.getJoinMessage());
        }
        return player;
    }

    public void op(String name) {
        ops.add(name);
        if (players.containsKey(name)) {
            players.get(name).setOp(true);
        }
    }

    /** What a player types: a command when it starts with "/", else a chat line. */
    public void chat(String name, String text) throws Exception {
        Player player = players.get(name);
        if (text.startsWith("/")) {
            command(player, text.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        // This runs on the caller's thread, where Bukkit fires this event off the main thread for
        // chat that players type.
        callEvent(event);
        if (!event.isCancelled()) {
            broadcastMessage("<" + player.getDisplayName() + "> " + text);
        }
    }

    public void command(CommandSender sender, String line) {
        String[] words = line.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        // The executor's return value is ignored and no permission is tested, where Bukkit sends
        // the command's usage text when onCommand returns false.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Tab completion of a typed "/command args", where a trailing space starts an empty argument. */
    public List<String> tab(String name, String text) {
        String[] words = text.substring(1).split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        List<String> result = command == null || command.getTabCompleter() == null ? null
                : command.getTabCompleter().onTabComplete(players.get(name), command, words[0],
                        Arrays.copyOfRange(words, 1, words.length));
        print("[tab] " + result);
        return result;
    }

    public void quit(String name) throws Exception {
        PlayerQuitEvent event = new PlayerQuitEvent(players.get(name), "§e" + name + " left the game");
        callEvent(event);
        players.remove(name);
        if (event.getQuitMessage() != null) {
            broadcastMessage(event.getQuitMessage());
        }
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, where Bukkit also registers a listener's own
        // non-public @EventHandler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Object[] {listener, method});
            }
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // The task runs at once on the calling thread, where Bukkit runs it on the main thread at
        // the next tick.
        task.run();
        return new BukkitTask() {
        };
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public void broadcastMessage(String message) {
        print("[broadcast] " + message);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public List<World> getWorlds() {
        return List.of(world);
    }

    @Override
    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public String getName() {
        return "Stand-in";
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }
}
