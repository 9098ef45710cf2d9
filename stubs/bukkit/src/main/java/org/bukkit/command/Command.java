// Stand-in for the Bukkit API: only the members that KrispyRoleplay, bStats and the stand-in server call.
package org.bukkit.command;

public abstract class Command {
}
