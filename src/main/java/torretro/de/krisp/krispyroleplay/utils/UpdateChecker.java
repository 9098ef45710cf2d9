/*
 * Downloads a JSON array of versions from the configured URL, takes the first entry's version
 * number as the latest and flags an update when it differs from the running version. The two
 * public static fields hold the result for other code to read, and any exception is caught and
 * logged instead of stopping the start.
 */
package torretro.de.krisp.krispyroleplay.utils;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import torretro.de.krisp.krispyroleplay.KrispyRoleplay;
import torretro.de.krisp.krispyroleplay.objects.ModrinthVersion;

/**
 * Asks the Modrinth API (config key "update-check-url") for the project's versions, newest first.
 */
public class UpdateChecker {

    public static boolean updateavailable;
    public static String latestVersion;

    public static void checkForUpdates() {
        Logger logger = KrispyRoleplay.INSTANCE.getLogger();
        try {
            URLConnection connection = new URL(KrispyRoleplay.INSTANCE.getConfig().getString("update-check-url")).openConnection();
            // Three-second limits keep an unreachable or stalled host from holding up the caller
            // for long.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                ModrinthVersion[] versions = new Gson().fromJson(reader, ModrinthVersion[].class);
                // An empty array or a null result from Gson throws here and ends in the catch.
                latestVersion = versions[0].getVersionNumber();
            }
            // Any difference counts, not only a higher number: 1.3.0 running with 1.4.0 listed
            // gives true.
            updateavailable = !KrispyRoleplay.VERSION.equals(latestVersion);
            if (updateavailable) {
                logger.warning("A new version is available : " + latestVersion);
            }
        } catch (Exception e) {
            // No answer or no version list: the plugin starts all the same.
            logger.warning("Could not check for updates : " + e);
        }
    }

}
