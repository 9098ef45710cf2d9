// Stand-in for the SkinsRestorer plugin and its API, which fetch skins from Mojang: not to be had here.
package net.skinsrestorer.api;

public class PlayerWrapper {
    final Object player;

    public PlayerWrapper(Object player) {
        this.player = player;
    }
}
