// Stand-in for the SkinsRestorer plugin and its API, which fetch skins from Mojang: not to be had here.
package net.skinsrestorer.api.exception;

public class SkinRequestException extends Exception {
    public SkinRequestException(String message) {
        super(message);
    }
}
