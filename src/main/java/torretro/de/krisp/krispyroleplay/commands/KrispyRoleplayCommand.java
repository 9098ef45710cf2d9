/*
 * Answers /krispyroleplay for any sender. With no arguments it prints the running version, and if
 * the update check found a different version, that version and its download link. "reload", in any
 * case, rereads config.yml through the plugin instance, and anything else gets the syntax line.
 * Tab completion offers "reload" for the first argument only.
 */
package torretro.de.krisp.krispyroleplay.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

import torretro.de.krisp.krispyroleplay.KrispyRoleplay;
import torretro.de.krisp.krispyroleplay.utils.UpdateChecker;

/**
 * Handles /krispyroleplay for players and the console: the version and update state, or "reload"
 * to read a changed config.yml.
 */
public class KrispyRoleplayCommand implements CommandExecutor, TabCompleter {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(args.length == 0) {
            sender.sendMessage("§b◆ KrispyRoleplay §8» §7Version §8: §a" + KrispyRoleplay.VERSION);
            // Stays false when the update check failed or found the same version, so only the
            // version line is sent.
            if(UpdateChecker.updateavailable) {
                sender.sendMessage("§7The latest version is §8: §a" + UpdateChecker.latestVersion);
                sender.sendMessage("§bDownload §8: §ahttps://modrinth.com/plugin/krispyroleplay/version/" + UpdateChecker.latestVersion);
            }
        } else if(args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            KrispyRoleplay.INSTANCE.reloadConfig();
            sender.sendMessage("§b◆ KrispyRoleplay §8» §aThe config was reloaded!");
        } else {
            sender.sendMessage("§cSyntax : /krispyroleplay [reload]");
        }
        // Always true, since wrong input is answered here with its own syntax line.
        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        List<String> completions = new ArrayList<>();
        if(args.length == 1) {
            completions.add("reload");
        }
        return completions;
    }
}
