/*
 * Covers the rules behind the plugin's features through ServerTest: which chat markers choose the
 * RP, out-of-RP and action formats, which create and edit inputs are refused and in which order,
 * which cards can be deleted or seen, and how a broken version list or skin name is reported.
 */
package torretro.de.krisp.krispyroleplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import torretro.de.krisp.krispyroleplay.utils.UpdateChecker;

/** The rules, branches and error paths behind what the plugin does. */
class RuleTest extends ServerTest {

    @Test
    void chatFormatsWithFullNames() throws Exception {
        start();
        host.join("Alex");
        // Text between asterisks becomes an action line with the full name.
        assertEquals(List.of("[broadcast] §aMax Mustermann waves"), type("Alex", "*waves*"));
        // Braces mark out-of-RP; the inner parentheses are dropped and the text is wrapped in one
        // pair, so {brb (afk)} prints (brb afk).
        assertEquals(List.of("[broadcast] §eOut of RP §8┃ §aMax Mustermann§7 ▷ §f§white(brb afk)"), type("Alex", "{brb (afk)}"));
        // A closing parenthesis alone also marks out-of-RP, but with the name and arrow colors
        // swapped.
        assertEquals(List.of("[broadcast] §eOut of RP §8┃ §7Max Mustermann§a ▷ §f§white(brb)"), type("Alex", "brb)"));
        // A smiley's closing parenthesis keeps the line RP, unlike brb) above.
        assertEquals(List.of("[broadcast] §eRP §8┃ §aMax Mustermann§7 ▷ §f§whitehi :)"), type("Alex", "hi :)"));
    }

    @Test
    void chatFormatsWithForenameOnly() throws Exception {
        start("full-name-chat: false\n", false);
        Player alex = host.join("Alex");
        assertEquals("Max", alex.getDisplayName());
        assertEquals(List.of("[broadcast] §eRP §8┃ §aMax§7 ▷ §f§whitehi"), type("Alex", "hi"));
        // In forename mode one leading asterisk is enough, and the action line takes another
        // color.
        assertEquals(List.of("[broadcast] §eMax waves"), type("Alex", "*waves"));
        // A single marker at either end is enough: (brb and brb} both print (brb).
        assertEquals(List.of("[broadcast] §eOut of RP §8┃ §aMax§7 ▷ §f§white(brb)"), type("Alex", "(brb"));
        assertEquals(List.of("[broadcast] §eOut of RP §8┃ §aMax§7 ▷ §f§white(brb)"), type("Alex", "brb}"));
        assertEquals(List.of("[broadcast] §eRP §8┃ §aMax§7 ▷ §f§whitehi ;)"), type("Alex", "hi ;)"));
        type("Alex", "/id create Anna Berg 30 Elf Female Notch a");
        assertEquals("Anna", alex.getDisplayName());
    }

    @Test
    void createRefusals() throws Exception {
        start();
        Player alex = host.join("Alex");
        String refused = "!\n§cYou can ask an administrator to change this in the config.";
        // Fewer than seven arguments after create get the syntax line.
        assertEquals("[to Alex] §cSyntax : /id create <forename> <surname> <age> <race> <gender> <skin> <color>", type("Alex", "/id create Anna Berg 30").get(0));
        assertEquals("[to Alex] §cYou can only use numbers as age.", type("Alex", "/id create Anna Berg abc Elf Female Notch a").get(0));
        // Maximilianaaaaaaa has 17 letters, one over the limit of 16.
        assertEquals("[to Alex] §cYou are not allowed to use a forename with more than 16 characters" + refused, type("Alex", "/id create Maximilianaaaaaaa Berg 30 Elf Female Notch a").get(0));
        // B has one letter, under the surname minimum of 2.
        assertEquals("[to Alex] §cYou are not allowed to use a surname with less than 2 characters" + refused, type("Alex", "/id create Anna B 30 Elf Female Notch a").get(0));
        // Blocked names match in any case, and the reply repeats the name as typed.
        assertEquals("[to Alex] §cYou are not allowed to use the forename aDmIn " + refused, type("Alex", "/id create aDmIn Berg 30 Elf Female Notch a").get(0));
        assertEquals("[to Alex] §cYou are not allowed to use the surname ADMIN " + refused, type("Alex", "/id create Anna ADMIN 30 Elf Female Notch a").get(0));
        assertFalse(card(alex, "ANNA BERG").exists());
        type("Alex", "/id create Anna Berg 30 Elf Female Notch a");
        type("Alex", "/id create Bea Berg 30 Elf Female Notch a");
        // The limit of three cards is checked before the syntax.
        assertEquals("[to Alex] §cYou are not allowed to own more than 3 Idcards" + refused, type("Alex", "/id create Cleo").get(0));
    }

    @Test
    void editRenamesKeepsABadAgeAndRefusesUnknownKeys() throws Exception {
        start();
        Player alex = host.join("Alex");
        type("Alex", "/id edit Max Mustermann forename Moritz");
        // Renaming moves the card to a file under the new name and keeps it active.
        assertFalse(card(alex, "MAX MUSTERMANN").exists());
        assertTrue(card(alex, "MORITZ MUSTERMANN").isFile());
        assertEquals("Moritz Mustermann", alex.getDisplayName());
        // A non-integer age gets an error line, yet the edit is still confirmed and the age stays
        // 18.
        assertEquals(List.of("[to Alex] §cThe value \"age\" must be an Integer (Example : 18, 29, 30)", "[to Alex] §a■ Idcard was edited and activated!"),
                type("Alex", "/id edit Moritz Mustermann age old"));
        assertEquals("[to Alex] §cThis value does not exist", type("Alex", "/id edit Moritz Mustermann height 2").get(0));
        assertEquals("[to Alex] §7GENDER : §aMale    §aAGE : §a18", type("Alex", "/id").get(2));
    }

    @Test
    void theActiveCardCannotBeDeleted() throws Exception {
        start();
        Player alex = host.join("Alex");
        // The active card is protected however its name is cased.
        assertEquals("[to Alex] §cYou cant delete the Idcard that you are currently using!", type("Alex", "/id delete max mustermann").get(0));
        assertTrue(card(alex, "MAX MUSTERMANN").isFile());
    }

    @Test
    void seeMyCardsAndPlayersNotOnline() throws Exception {
        start();
        host.join("Alex");
        assertEquals("[to Alex] §6§lIDCARD OF MAX MUSTERMANN", type("Alex", "/id see my Max Mustermann").get(1));
        assertEquals("[to Alex] §cThis Idcard does not exist!", type("Alex", "/id see my Nobody Here").get(0));
        assertEquals("[to Alex] §cSyntax : /id see my <forename> <surname>", type("Alex", "/id see my").get(0));
        // Without my, the name is looked up among online players only.
        assertEquals("[to Alex] §cThis player is not online!", type("Alex", "/id see Nobody Here").get(0));
    }

    @Test
    void cardNamesCannotLeadOutOfThePlayersFolder() throws Exception {
        start();
        host.join("Alex");
        // This card file sits directly in Idcards, outside any player's folder, so it must not be
        // reachable by a name starting with ../.
        Files.writeString(Path.of("plugins/KrispyRoleplay/Idcards/SECRET X.json"), "{\"forename\": \"Secret\", \"surname\": \"X\"}");
        assertEquals("[to Alex] §cThis Idcard does not exist!", type("Alex", "/id see my ../secret X").get(0));
        assertEquals("[to Alex] §cThis Idcard does not exist!", type("Alex", "/id activate ../secret X").get(0));
    }

    @Test
    void aVersionListThatCannotBeReadLeavesNoUpdate() throws Exception {
        // An HTML body is not a JSON array, so the check fails while the plugin still enables.
        start("update-check-url: " + serveVersions("<html>".getBytes(StandardCharsets.UTF_8)) + "\n", false);
        assertTrue(KrispyRoleplay.INSTANCE.isEnabled());
        assertTrue(log.stream().anyMatch(line -> line.startsWith("WARNING Could not check for updates")));
        assertFalse(UpdateChecker.updateavailable);
    }

    @Test
    void aSkinThatCannotBeHadIsReportedOnJoin() throws Exception {
        start(null, true);
        host.join("Alex");
        // A skin name with ! is stored with the card, and the failure is reported on the next
        // join.
        type("Alex", "/id create Anna Berg 30 Elf Female bad! a");
        host.quit("Alex");
        host.join("Alex");
        assertTrue(host.lines.contains("[to Alex] §cCouldnt load your Skin -> §4\"bad!\" is not a name of 3 to 16 letters, digits or underscores"));
    }
}
