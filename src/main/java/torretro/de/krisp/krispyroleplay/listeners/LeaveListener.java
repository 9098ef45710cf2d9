/*
 * Replaces the quit message with the account name followed by the forename and surname from the
 * current ID card, in the join format but with a red arrow; without a readable card the server's
 * own quit message stays.
 */
package torretro.de.krisp.krispyroleplay.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import torretro.de.krisp.krispyroleplay.objects.Idcard;
import torretro.de.krisp.krispyroleplay.utils.IdcardManager;

public class LeaveListener implements Listener {

    @EventHandler
    public void playerLeaveEvent(PlayerQuitEvent event) {
        // A player whose active card can't be read keeps the server's quit message.
        Idcard idcard = IdcardManager.getCurrentIdcard(event.getPlayer().getUniqueId());
        if (idcard == null) return;

        event.setQuitMessage(" §c← §7 " + event.getPlayer().getName() + "§8 ┇ §7§l" + idcard.getForename() + " " + idcard.getSurname());
    }

}
