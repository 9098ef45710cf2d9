// Stand-in for the SkinsRestorer plugin and its API, which fetch skins from Mojang: not to be had here.
// It is the plugin itself, and takes as a skin any name that an account may have.
package net.skinsrestorer.api;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import net.skinsrestorer.api.exception.SkinRequestException;

public class SkinsRestorerAPI extends JavaPlugin {
    private static SkinsRestorerAPI api;
    private final Map<String, String> skins = new HashMap<>();

    public SkinsRestorerAPI() {
        api = this;
    }

    public static SkinsRestorerAPI getApi() {
        return api;
    }

    public void applySkin(PlayerWrapper playerWrapper, String skin) throws SkinRequestException {
        if (skin == null || !skin.matches("\\w{3,16}")) {
            throw new SkinRequestException("\"" + skin + "\" is not a name of 3 to 16 letters, digits or underscores");
        }
        String name = ((Player) playerWrapper.player).getName();
        skins.put(name, skin);
        getLogger().info("applied skin " + skin + " to " + name);
    }
}
