// Stand-in for the Bukkit API: only the members that KrispyRoleplay, bStats and the stand-in server call.
package org.bukkit;

public class World {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
