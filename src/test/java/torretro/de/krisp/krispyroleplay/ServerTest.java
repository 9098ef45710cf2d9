/*
 * Base for the plugin tests. Each test gets an empty plugins folder and reset update fields, start
 * loads the plugin (and SkinsRestorer if asked) into a new Host, and teardown stops the host and
 * any local version server. A handler on the KrispyRoleplay and SkinsRestorer loggers copies each
 * record into log as level and message.
 */
package torretro.de.krisp.krispyroleplay;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.skinsrestorer.api.SkinsRestorerAPI;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.Host;
import torretro.de.krisp.krispyroleplay.utils.UpdateChecker;

/**
 * Runs the plugin on the stand-in server, loaded from target/classes as from plugins/. The server
 * folder is the working directory, target/server.
 */
abstract class ServerTest {
    Host host;
    HttpServer modrinth;
    /**
     * A new list per test, since JUnit creates a new test instance for each test method by
     * default.
     */
    final List<String> log = new ArrayList<>();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getLevel() + " " + record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @BeforeEach
    void cleanServerFolder() throws Exception {
        Path plugins = Path.of("plugins");
        if (Files.exists(plugins)) {
            try (var files = Files.walk(plugins)) {
                // Reverse order deletes files before their folders, as File.delete fails on a
                // non-empty folder.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // A real server loads the plugin's classes anew; here they stay loaded between tests.
        UpdateChecker.updateavailable = false;
        UpdateChecker.latestVersion = null;
    }

    /** Starts the server with these lines as the plugin's config.yml (null: the plugin writes it). */
    void start(String config, boolean skinsRestorer) throws Exception {
        if (config != null) {
            Files.createDirectories(Path.of("plugins/KrispyRoleplay"));
            Files.writeString(Path.of("plugins/KrispyRoleplay/config.yml"), config);
        }
        // Handlers go on before loading, so warnings logged while the plugin enables are caught.
        Logger.getLogger("KrispyRoleplay").addHandler(handler);
        Logger.getLogger("SkinsRestorer").addHandler(handler);
        host = new Host();
        File plugin = new File("../classes");
        // Finds the SkinsRestorer classes from where its API class was loaded.
        File skins = new File(SkinsRestorerAPI.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        host.load(skinsRestorer ? new File[] {plugin, skins} : new File[] {plugin});
    }

    void start() throws Exception {
        start(null, false);
    }

    /** Serves this body as the Modrinth version list on this machine, and gives its URL. */
    String serveVersions(byte[] body) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        modrinth = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        modrinth.createContext("/v2/project/krispyroleplay/version", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        modrinth.start();
        return "http://127.0.0.1:" + modrinth.getAddress().getPort() + "/v2/project/krispyroleplay/version";
    }

    @AfterEach
    void stop() {
        if (host != null) {
            host.stop();
        }
        if (modrinth != null) {
            modrinth.stop(0);
        }
        // The loggers outlive the test, so the handler is removed to keep later tests' records out
        // of this log.
        Logger.getLogger("KrispyRoleplay").removeHandler(handler);
        Logger.getLogger("SkinsRestorer").removeHandler(handler);
    }

    /** The lines printed while NAME types TEXT. */
    List<String> type(String name, String text) throws Exception {
        // Only lines added from this index on are returned, copied because subList is a view of
        // the growing host list.
        int from = host.lines.size();
        host.chat(name, text);
        return new ArrayList<>(host.lines.subList(from, host.lines.size()));
    }

    String last() {
        return host.lines.get(host.lines.size() - 1);
    }

    File card(Player player, String name) {
        // Upper-cased full name, as the plugin names card files, inside the player's UUID folder.
        return new File("plugins/KrispyRoleplay/Idcards/" + player.getUniqueId() + "/" + name + ".json");
    }
}
