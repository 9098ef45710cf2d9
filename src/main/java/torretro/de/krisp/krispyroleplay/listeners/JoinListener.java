/*
 * On join, replaces the server's join message with the account name next to the character name
 * from the player's current ID card. It also sets the chat display name and tab list name from
 * that card, and tells operators when a newer plugin version has been found.
 */
package torretro.de.krisp.krispyroleplay.listeners;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import torretro.de.krisp.krispyroleplay.KrispyRoleplay;
import torretro.de.krisp.krispyroleplay.objects.Idcard;
import torretro.de.krisp.krispyroleplay.utils.IdcardManager;
import torretro.de.krisp.krispyroleplay.utils.UpdateChecker;

public class JoinListener implements Listener {

    @EventHandler
    public void playerJoinEvent(PlayerJoinEvent event) {
        FileConfiguration config = KrispyRoleplay.INSTANCE.getConfig();

        // A player whose active card can't be read keeps the server's join message and names.
        Idcard idcard = IdcardManager.getCurrentIdcard(event.getPlayer().getUniqueId());
        if (idcard == null) return;
        Player p = event.getPlayer();

        // The join line shows the account name first, then the card's forename and surname in
        // bold.
        event.setJoinMessage(" §a→ §7 " + p.getName() + "§8 ┇ §8§l" + idcard.getForename() + " " + idcard.getSurname());

        // If the "full-name-chat" of the config.yml is true
        if (config.getBoolean("full-name-chat")) {
            p.setDisplayName(idcard.getForename() + " " + idcard.getSurname());
        } else {
            p.setDisplayName(idcard.getForename());
        }

        // The tab list always shows the full name, whatever full-name-chat says, followed by a
        // square in the card's colour.
        p.setPlayerListName(idcard.getForename() + " " + idcard.getSurname() + " §" + idcard.getColor() + "⬛");

        // UpdateChecker.updateavailable and latestVersion are read as shared static state; only
        // operators get the notice, which links to the Modrinth page for that version.
        if (UpdateChecker.updateavailable && p.isOp()) {
            p.sendMessage("");
            p.sendMessage("§b◆ KrispyRoleplay §8» §7A new version is available!");
            p.sendMessage("§7You are on §8: §c" + KrispyRoleplay.VERSION + " §7The latest version is §8: §a" + UpdateChecker.latestVersion);
            p.sendMessage("§bDownload §8: §ahttps://modrinth.com/plugin/krispyroleplay/version/" + UpdateChecker.latestVersion);
            p.sendMessage("");
        }
    }

    /**
     * Applies the same display and tab list names as a join for any given card, without touching
     * join messages or update notices; the config flag is read again on each call.
     */
    public static void useIdcard(Idcard idcard, Player p) {
        FileConfiguration config = KrispyRoleplay.INSTANCE.getConfig();

        // If the "full-name-chat" of the config.yml is true
        if (config.getBoolean("full-name-chat")) {
            p.setDisplayName(idcard.getForename() + " " + idcard.getSurname());
        } else {
            p.setDisplayName(idcard.getForename());
        }

        // TAB list name
        p.setPlayerListName(idcard.getForename() + " " + idcard.getSurname() + " §" + idcard.getColor() + "⬛");
    }

}
