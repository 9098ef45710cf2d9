// Stand-in for the Bukkit API: only the members that KrispyRoleplay, bStats and the stand-in server call.
// The server makes each player and says where its messages go.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public abstract class Player implements CommandSender {
    private final UUID uniqueId;
    private final String name;
    private String displayName;
    private String playerListName;
    private boolean op;

    protected Player(UUID uniqueId, String name) {
        this.uniqueId = uniqueId;
        this.name = name;
        this.displayName = name;
        this.playerListName = name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPlayerListName() {
        return playerListName;
    }

    public void setPlayerListName(String playerListName) {
        this.playerListName = playerListName;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }
}
