/*
 * Prints a framed clock to the sender with the first world's time as a German-formatted clock time
 * and as raw ticks. getGameTime turns the tick count into hours and minutes and places them on a
 * fixed calendar date so that DateFormat can print them.
 */
package torretro.de.krisp.krispyroleplay.commands;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ClockCommand implements CommandExecutor{

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The medium German time style prints hours, minutes and seconds, e.g. 12:30:00; seconds
        // are always zero here.
        DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.GERMANY);
        sender.sendMessage("§6■■■■■■■■■■");
        sender.sendMessage("  §aClock o Mat");
        sender.sendMessage(" " + df.format(getGameTime()) + "  §7o´clock");
        sender.sendMessage(" " + Bukkit.getWorlds().get(0).getTime() + "  §7Ticks");
        sender.sendMessage("§6■■■■■■■■■■");
        return true;
    }

    public Date getGameTime() {
        // tick 0 is 06:00, one in-game hour lasts 1000 ticks
        int hours = (int) ((Bukkit.getWorlds().get(0).getTime() / 1000 + 6) % 24);
        // Ticks within the current hour scaled to minutes; for time 6500, hours are (6 + 6) % 24 =
        // 12 and minutes are 500 * 60 / 1000 = 30, giving 12:30.
        int minutes = (int) (Bukkit.getWorlds().get(0).getTime() % 1000 * 60 / 1000);
        // The date is arbitrary because only the time of day is formatted; month 6 is July, since
        // GregorianCalendar counts months from zero.
        GregorianCalendar cal = new GregorianCalendar(4012, 6, 11, hours, minutes, 0);
        return cal.getTime();
    }
}
