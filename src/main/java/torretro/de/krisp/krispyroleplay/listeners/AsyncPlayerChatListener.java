/*
 * Turns every chat message into a roleplay-styled broadcast built from the sender's current ID
 * card, then cancels the original event so only the plugin's line is shown. The config flag
 * full-name-chat picks forename-plus-surname or forename-only output. Within each mode the message
 * is sorted in a fixed order: action, out-of-roleplay, or plain roleplay speech.
 */
package torretro.de.krisp.krispyroleplay.listeners;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import torretro.de.krisp.krispyroleplay.KrispyRoleplay;
import torretro.de.krisp.krispyroleplay.objects.Idcard;
import torretro.de.krisp.krispyroleplay.utils.IdcardManager;

public class AsyncPlayerChatListener implements Listener {

    @EventHandler
    public void onAsyncPlayerChatEvent(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        String message = e.getMessage();

        Idcard idcard = IdcardManager.getCurrentIdcard(p.getUniqueId());
        String color = idcard.getColor();

        // Messages ending in one of these four emoticons skip the bracket-suffix test below, so
        // "hi :)" ends with ")" but is still sent as normal roleplay speech.
        boolean notSmiley = !message.endsWith(":}") && !message.endsWith(";}") && !message.endsWith(":)") && !message.endsWith(";)");

        // If the "full-name-chat" of the config.yml is true
        if (KrispyRoleplay.INSTANCE.getConfig().getBoolean("full-name-chat")) {
            // Default "*" [Action] chat format
            if (message.startsWith("*")) {
                // replace removes every asterisk, not only the leading one, so "*waves*" from a
                // card named Ann Lee becomes "Ann Lee waves" in green.
                Bukkit.getServer().broadcastMessage(
                        "§a"+ idcard.getForename()+ " "+ idcard.getSurname()+ " "+ message.replace("*", ""));
                e.setCancelled(true);
                return;
            } else if (message.startsWith("{") || message.startsWith("(")) {
                // All round and curly brackets are stripped and the text is rewrapped in one pair
                // of round ones, so "{brb}" and "(brb" both show as "(brb)" in the card's colour.
                Bukkit.getServer().broadcastMessage(
                        "§eOut of RP §8┃ §a"+ idcard.getForename()+ " "+ idcard.getSurname()+ "§7 ▷ §f" + "§"+ color
                                + "("+ message.replace("(", "").replace("{", "").replace(")", "").replace("}", "")+ ")");
                e.setCancelled(true);
                return;
            } else if ((message.endsWith("}") || message.endsWith(")")) && notSmiley) {
                Bukkit.getServer().broadcastMessage(
                        "§eOut of RP §8┃ §7"+ idcard.getForename()+ " "+ idcard.getSurname()+ "§a ▷ §f" + "§" +color
                                + "("+ message.replace("(", "").replace("{", "").replace("}", "").replace(")", "")+ ")");
                e.setCancelled(true);
                return;
            }

            // Anything not caught above is roleplay speech, with the card's colour code placed
            // directly before the unchanged message.
            Bukkit.getServer().broadcastMessage(
                    "§eRP §8┃ §a"+ idcard.getForename()+ " "+ idcard.getSurname()+ "§7 ▷ §f" + "§" + color+ message);
            e.setCancelled(true);
            return;
        }

        // Default "*" [Action] chat format
        if (message.startsWith("*")) {
            // In forename-only mode the action line is yellow and shows the forename alone.
            Bukkit.getServer().broadcastMessage(
                    "§e" + idcard.getForename() + " " + message.replace("*", ""));
            e.setCancelled(true);
            return;
        } else if (message.startsWith("{") || message.startsWith("(")) {
            Bukkit.getServer().broadcastMessage(
                    "§eOut of RP §8┃ §a"+ idcard.getForename() + "§7 ▷ §f" + "§" + color
                    + "("+ message.replace("(", "").replace("{", "").replace(")", "").replace("}", "") + ")");
            e.setCancelled(true);
            return;
        } else if ((message.endsWith("}") || message.endsWith(")")) && notSmiley) {
            Bukkit.getServer().broadcastMessage(
                    "§eOut of RP §8┃ §a"+ idcard.getForename()+ "§7 ▷ §f" + "§" + color
                    + "("+ message.replace("(", "").replace("{", "").replace("}", "").replace(")","")+ ")");
            e.setCancelled(true);
            return;
        }

        Bukkit.getServer().broadcastMessage(
                "§eRP §8┃ §a" + idcard.getForename()+ "§7 ▷ §f" + "§"+ color+ message);
        e.setCancelled(true);
    }

}
