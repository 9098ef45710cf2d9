package torretro.de.krisp.krispyroleplay.listeners;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import torretro.de.krisp.krispyroleplay.objects.Idcard;
import torretro.de.krisp.krispyroleplay.utils.IdcardManager;

public class LeaveListener implements Listener {

    @EventHandler
    public void playerLeaveEvent(PlayerQuitEvent event) {
        // Assumes the player still has a current card while the quit event runs.
        Idcard idcard = IdcardManager.getCurrentIdcard(event.getPlayer().getUniqueId());

        // Mirrors the join message format, with a red arrow and a gray card name.
        event.setQuitMessage(" §c← §7 " + event.getPlayer().getName() + "§8 ┇ §7§l" + idcard.getForename() + " " + idcard.getSurname());
    }

}
