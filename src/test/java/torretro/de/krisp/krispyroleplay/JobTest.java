/*
 * Runs the plugin end to end through ServerTest: each test starts the server, joins players, types
 * chat or commands and checks the exact lines the host records, the card files under plugins/ and
 * the players' names. A first join creates the default card Max Mustermann and makes it active, so
 * most tests start from it. Expected strings keep their § color codes verbatim, so any change to a
 * message's text or colors must be made here too.
 */
package torretro.de.krisp.krispyroleplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** One test for each thing the plugin does, as a user sees it. */
class JobTest extends ServerTest {

    @Test
    void startWritesConfigAndMetricsAndRegistersCommands() throws Exception {
        // Default start: the plugin writes its own config and SkinsRestorer is not loaded, so the
        // recommendation warning below is expected.
        start();
        assertTrue(new File("plugins/KrispyRoleplay/config.yml").isFile());
        assertTrue(Files.readString(Path.of("plugins/bStats/config.yml")).contains("serverUuid"));
        assertTrue(log.contains("WARNING This plugin recommends the use of SkinsRestorer!"));
        // The update check is expected to fail in this setup; it only logs a warning and the start
        // goes on.
        assertTrue(log.stream().anyMatch(line -> line.startsWith("WARNING Could not check for updates")));
        host.join("Alex");
        for (String command : List.of("/id", "/clock", "/krispyroleplay")) {
            // A registered command answers with something other than the unknown-command line, and
            // the command text names the one that failed.
            assertFalse(type("Alex", command).get(0).contains("Unknown command"), command);
        }
        host.stop();
        assertFalse(KrispyRoleplay.INSTANCE.isEnabled());
    }

    @Test
    void firstJoinCreatesTheDefaultCard() throws Exception {
        start();
        Player alex = host.join("Alex");
        // The join broadcast joins the login name and the active card's full name.
        assertEquals("[broadcast]  §a→ §7 Alex§8 ┇ §8§lMax Mustermann", last());
        assertEquals("Max Mustermann", alex.getDisplayName());
        assertEquals("Max Mustermann §white⬛", alex.getPlayerListName());
        // Card files are named after the upper-cased full name, inside a folder named by the
        // player's UUID.
        assertTrue(card(alex, "MAX MUSTERMANN").isFile());
    }

    @Test
    void joinWithSkinsRestorerAppliesTheSkin() throws Exception {
        // Forename-only names, with SkinsRestorer loaded, so the skin is applied on join and no
        // recommendation is logged.
        start("full-name-chat: false\n", true);
        Player alex = host.join("Alex");
        // This line comes from the SkinsRestorer logger, which ServerTest also captures into log.
        assertTrue(log.contains("INFO applied skin example_player to Alex"));
        assertFalse(log.contains("WARNING This plugin recommends the use of SkinsRestorer!"));
        assertEquals("Max", alex.getDisplayName());
        // Creating a card also makes it active, which changes the display name at once.
        type("Alex", "/id create Anna Berg 30 Elf Female Notch a");
        assertEquals("Anna", alex.getDisplayName());
        // The active card's file is gone: the server's own join line stays.
        Files.delete(card(alex, "ANNA BERG").toPath());
        host.quit("Alex");
        host.join("Alex");
        assertEquals("[broadcast] §eAlex joined the game", last());
    }

    @Test
    void operatorsGetTheUpdateNoticeOnJoin() throws Exception {
        // The path leads from the working directory target/server up to the project's stubs
        // folder.
        byte[] versions = Files.readAllBytes(Path.of("../../stubs/modrinth/v2/project/krispyroleplay/version"));
        // The check asks a local server instead, so it succeeds and finds 1.4.0 against the
        // running 1.3.0.
        start("update-check-url: " + serveVersions(versions) + "\n", false);
        host.op("Alex");
        host.join("Alex");
        assertTrue(host.lines.contains("[to Alex] §b◆ KrispyRoleplay §8» §7A new version is available!"));
        assertTrue(host.lines.contains("[to Alex] §7You are on §8: §c1.3.0 §7The latest version is §8: §a1.4.0"));
        // Bob is not an operator, so no private line goes to him at all.
        host.join("Bob");
        assertFalse(host.lines.stream().anyMatch(line -> line.startsWith("[to Bob]")));
        host.command(host.console, "krispyroleplay");
        // The download link is the last line of the version command when an update was found.
        assertEquals("[console] §bDownload §8: §ahttps://modrinth.com/plugin/krispyroleplay/version/1.4.0", last());
    }

    @Test
    void quitMessageNamesTheCard() throws Exception {
        start();
        Player alex = host.join("Alex");
        host.quit("Alex");
        // The quit line has the same shape as the join line, with the arrow pointing back.
        assertEquals("[broadcast]  §c← §7 Alex§8 ┇ §7§lMax Mustermann", last());
        // The active card's file is gone: the server's own join and quit lines stay.
        Files.delete(card(alex, "MAX MUSTERMANN").toPath());
        host.join("Alex");
        assertEquals("[broadcast] §eAlex joined the game", last());
        // Without its file, the active card counts as missing for /id as well.
        assertEquals("[to Alex] §cThis Idcard does not exist!", type("Alex", "/id").get(0));
        host.quit("Alex");
        assertEquals("[broadcast] §eAlex left the game", last());
    }

    @Test
    void chatIsAnRpLine() throws Exception {
        start();
        host.join("Alex");
        // Plain chat becomes exactly one broadcast RP line with the display name and the text.
        assertEquals(List.of("[broadcast] §eRP §8┃ §aMax Mustermann§7 ▷ §f§whitehello"), type("Alex", "hello"));
    }

    @Test
    void idShowsTheActiveCard() throws Exception {
        start();
        host.join("Alex");
        List<String> lines = type("Alex", "/id");
        // Index 1 holds the header, 2 the gender and age, 3 the race and 4 a line ending in the
        // short form Max.M.
        assertEquals("[to Alex] §6§lIDCARD OF MAX MUSTERMANN", lines.get(1));
        assertEquals("[to Alex] §7GENDER : §aMale    §aAGE : §a18", lines.get(2));
        assertEquals("[to Alex] §7 11/26 ▓░▒░▒▒░ §7Max.M", lines.get(4));
    }

    @Test
    void createSavesActivatesAndAppliesTheCard() throws Exception {
        start();
        Player alex = host.join("Alex");
        assertEquals("[to Alex] §a■ Idcard was added to your list! /id list", type("Alex", "/id create Anna Berg 30 Elf Female Notch a").get(0));
        assertTrue(card(alex, "ANNA BERG").isFile());
        // The color argument a shows up as §a before the square.
        assertEquals("Anna Berg §a⬛", alex.getPlayerListName());
        List<String> id = type("Alex", "/id");
        // /id now shows the new card, proving create activated it.
        assertEquals("[to Alex] §7GENDER : §aFemale    §aAGE : §a30", id.get(2));
        assertEquals("[to Alex] §7RACE : §aElf", id.get(3));
    }

    @Test
    void listNamesEveryCard() throws Exception {
        start();
        host.join("Alex");
        type("Alex", "/id create Anna Berg 30 Elf Female Notch a");
        List<String> lines = type("Alex", "/id list");
        assertEquals("[to Alex] §6■ Your IDcards :", lines.get(0));
        assertTrue(lines.contains("[to Alex] §7ANNA BERG §6▷ §7/id activate §aANNA BERG"));
        assertTrue(lines.contains("[to Alex] §7MAX MUSTERMANN §6▷ §7/id activate §aMAX MUSTERMANN"));
        // Exactly the header and one line per card; contains leaves their order unchecked.
        assertEquals(3, lines.size());
    }

    @Test
    void activateSwitchesTheCard() throws Exception {
        start();
        Player alex = host.join("Alex");
        type("Alex", "/id create Anna Berg 30 Elf Female Notch a");
        // Names match in any case: max mustermann activates the card saved as MAX MUSTERMANN, and
        // the reply greets by forename.
        assertEquals("[to Alex] §a■ Idcard activated! Welcome back Max", type("Alex", "/id activate max mustermann").get(0));
        assertEquals("Max Mustermann", alex.getDisplayName());
        assertEquals("[to Alex] §cThis Idcard does not exist!", type("Alex", "/id activate Nobody Here").get(0));
        assertEquals("[to Alex] §cSyntax : /id activate <forename> <surname>", type("Alex", "/id activate Max").get(0));
    }

    @Test
    void editChangesEachKey() throws Exception {
        start();
        Player alex = host.join("Alex");
        for (String edit : List.of("age 40", "race Elf", "gender Female", "skin Notch", "color c")) {
            // Every one of the five keys gets the same reply, since each edit also activates the
            // card.
            assertEquals("[to Alex] §a■ Idcard was edited and activated!", type("Alex", "/id edit Max Mustermann " + edit).get(0));
        }
        String saved = Files.readString(card(alex, "MAX MUSTERMANN").toPath());
        // The saved JSON is expected to have a space after each colon.
        for (String value : List.of("\"age\": 40", "\"race\": \"Elf\"", "\"gender\": \"Female\"", "\"skin\": \"Notch\"", "\"color\": \"c\"")) {
            assertTrue(saved.contains(value), value);
        }
        // The last edit set color c, which the list name now shows.
        assertEquals("Max Mustermann §c⬛", alex.getPlayerListName());
        assertEquals("[to Alex] §cThis Idcard does not exist!", type("Alex", "/id edit Nobody Here age 3").get(0));
        assertEquals("[to Alex] §cSyntax : /id edit <forename> <surname> <key> <value>", type("Alex", "/id edit Max").get(0));
    }

    @Test
    void seeShowsAnOnlinePlayersCard() throws Exception {
        start();
        host.join("Alex");
        host.join("Bob");
        type("Bob", "/id create Anna Berg 30 Elf Female Notch a");
        // see finds another online player's card: Alex reads Bob's Anna Berg, typed in lower case.
        assertEquals("[to Alex] §6§lIDCARD OF ANNA BERG", type("Alex", "/id see anna berg").get(1));
        assertEquals("[to Alex] §cSyntax : /id see <forename> <surname> | [my <forename> <surname>]", type("Alex", "/id see").get(0));
    }

    @Test
    void deleteRemovesACard() throws Exception {
        start();
        Player alex = host.join("Alex");
        type("Alex", "/id create Anna Berg 30 Elf Female Notch a");
        // Max is made active again first, as the active card cannot be deleted.
        type("Alex", "/id activate Max Mustermann");
        assertEquals("[to Alex] §a■ Idcard Anna Berg deleted!", type("Alex", "/id delete Anna Berg").get(0));
        assertFalse(card(alex, "ANNA BERG").exists());
        assertEquals("[to Alex] §cThis Idcard does not exist!", type("Alex", "/id delete Anna Berg").get(0));
    }

    @Test
    void tabCompletesId() throws Exception {
        start();
        host.join("Alex");
        assertEquals(List.of("list", "activate", "create", "delete", "see", "edit"), host.tab("Alex", "/id "));
        // After edit, the player's own card names are offered, upper-cased as in the file names.
        assertEquals(List.of("MAX MUSTERMANN"), host.tab("Alex", "/id edit "));
        assertEquals(List.of("forename", "surname", "age", "race", "gender", "skin", "color"), host.tab("Alex", "/id edit Max Mustermann "));
        assertEquals(List.of("18"), host.tab("Alex", "/id edit Max Mustermann age "));
        // see offers the online player's card name, then the keyword my.
        assertEquals(List.of("Max Mustermann", "my"), host.tab("Alex", "/id see "));
    }

    @Test
    void clockTellsTheGameTime() throws Exception {
        start();
        host.join("Alex");
        host.world.setTime(13500);
        List<String> lines = type("Alex", "/clock");
        // 13500 ticks, at 1000 ticks per hour counted from 6:00, give 19:30:00.
        assertEquals("[to Alex]  19:30:00  §7o´clock", lines.get(2));
        assertEquals("[to Alex]  13500  §7Ticks", lines.get(3));
    }

    @Test
    void krispyroleplayShowsTheVersionAndReloads() throws Exception {
        start();
        host.join("Alex");
        host.command(host.console, "krispyroleplay");
        assertEquals("[console] §b◆ KrispyRoleplay §8» §7Version §8: §a1.3.0", last());
        Path config = Path.of("plugins/KrispyRoleplay/config.yml");
        // Lowering the forename limit on disk takes effect only after the reload below; Anna then
        // has four letters, one too many.
        Files.writeString(config, Files.readString(config).replace("max-length-forename: 16", "max-length-forename: 3"));
        host.command(host.console, "krispyroleplay reload");
        assertEquals("[to Alex] §cYou are not allowed to use a forename with more than 3 characters!\n§cYou can ask an administrator to change this in the config.",
                type("Alex", "/id create Anna Berg 30 Elf Female Notch a").get(0));
        host.command(host.console, "krispyroleplay foo");
        assertEquals("[console] §cSyntax : /krispyroleplay [reload]", last());
        assertEquals(List.of("reload"), host.tab("Alex", "/krispyroleplay "));
        assertEquals(List.of(), host.tab("Alex", "/krispyroleplay reload "));
    }

    @Test
    void idFromTheConsoleIsRefused() throws Exception {
        start();
        host.command(host.console, "id");
        // Only players may use /id; the console gets this refusal.
        assertEquals("[console] §cThis command is only usable as player!", last());
    }
}
