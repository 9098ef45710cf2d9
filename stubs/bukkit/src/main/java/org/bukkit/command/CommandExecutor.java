// Stand-in for the Bukkit API: only the members that KrispyRoleplay, bStats and the stand-in server call.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
