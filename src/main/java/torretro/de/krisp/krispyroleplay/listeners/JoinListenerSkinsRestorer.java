/*
 * Does the same join handling as the plain join listener, and also applies the skin stored on the
 * player's current ID card through the SkinsRestorer API when that plugin is loaded. Names are set
 * before the skin is tried, so a failed skin request leaves the player named after the card and
 * only reports the error to them. useIdcard repeats the naming and skin steps for any card passed
 * in.
 */
package torretro.de.krisp.krispyroleplay.listeners;

import net.skinsrestorer.api.PlayerWrapper;
import net.skinsrestorer.api.exception.SkinRequestException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import torretro.de.krisp.krispyroleplay.KrispyRoleplay;
import torretro.de.krisp.krispyroleplay.objects.Idcard;
import torretro.de.krisp.krispyroleplay.utils.IdcardManager;
import torretro.de.krisp.krispyroleplay.utils.UpdateChecker;

public class JoinListenerSkinsRestorer implements Listener {

    @EventHandler
    public void playerJoinEvent(PlayerJoinEvent event) {
        FileConfiguration config = KrispyRoleplay.INSTANCE.getConfig();

        Idcard idcard = IdcardManager.getCurrentIdcard(event.getPlayer().getUniqueId());
        // Without a readable card the server's join message, names and skin stay as they are, and
        // no update notice is sent.
        if (idcard == null) return;
        Player p = event.getPlayer();

        event.setJoinMessage(" §a→ §7 " + p.getName() + "§8 ┇ §8§l" + idcard.getForename() + " " + idcard.getSurname());

        // checks if the "full-name-chat" of the config.yml is true
        if (config.getBoolean("full-name-chat")) {
            p.setDisplayName(idcard.getForename() + " " + idcard.getSurname());
        } else {
            p.setDisplayName(idcard.getForename());
        }

        // TAB list name
        p.setPlayerListName(idcard.getForename() + " " + idcard.getSurname() + " §" + idcard.getColor() + "⬛");

        // The API is only called when a plugin named SkinsRestorer is present, so servers without
        // it still get the card names.
        if (Bukkit.getServer().getPluginManager().getPlugin("SkinsRestorer") != null) {
            try {
                KrispyRoleplay.skinsRestorerAPI.applySkin(new PlayerWrapper(p), idcard.getSkin());
            } catch (SkinRequestException e) {
                // The failure is shown to the joining player only, and handling carries on to the
                // update notice.
                p.sendMessage("§cCouldnt load your Skin -> §4" + e.getLocalizedMessage());
            }
        }

        if (UpdateChecker.updateavailable && p.isOp()) {
            p.sendMessage("");
            p.sendMessage("§b◆ KrispyRoleplay §8» §7A new version is available!");
            p.sendMessage("§7You are on §8: §c" + KrispyRoleplay.VERSION + " §7The latest version is §8: §a" + UpdateChecker.latestVersion);
            p.sendMessage("§bDownload §8: §ahttps://modrinth.com/plugin/krispyroleplay/version/" + UpdateChecker.latestVersion);
            p.sendMessage("");
        }

    }

    /**
     * Uses the same naming rules as on join, then applies the card's skin; it does not set any
     * join message.
     */
    public static void useIdcard(Idcard idcard, Player p) {
        FileConfiguration config = KrispyRoleplay.INSTANCE.getConfig();

        // checks if the "full-name-chat" of the config.yml is true
        if (config.getBoolean("full-name-chat")) {
            p.setDisplayName(idcard.getForename() + " " + idcard.getSurname());
        } else {
            p.setDisplayName(idcard.getForename());
        }

        // TAB list name
        p.setPlayerListName(idcard.getForename() + " " + idcard.getSurname() + " §" + idcard.getColor() + "⬛");

        if (Bukkit.getServer().getPluginManager().getPlugin("SkinsRestorer") != null) {
            try {
                KrispyRoleplay.skinsRestorerAPI.applySkin(new PlayerWrapper(p), idcard.getSkin());
            } catch (SkinRequestException e) {
                p.sendMessage("§cCouldn't load your Skin -> §4" + e.getLocalizedMessage());
            }
        }

    }

}
