/*
 * Stores each player's roleplay idcards as pretty-printed JSON files in a per-player directory
 * under plugins/KrispyRoleplay/Idcards/<uuid>, one file per card named after the uppercased name,
 * next to an active.txt marker that holds the name of the selected card. Saving, deleting,
 * checking and loading a card all resolve the file through resolveIdcardFile, and when it rejects
 * a name they do nothing or return null or false. Activating writes the name into the marker and
 * then loads through getCurrentIdcard, which on first access creates the directory, the marker and
 * a default card. I/O errors are printed and swallowed.
 */
package torretro.de.krisp.krispyroleplay.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import torretro.de.krisp.krispyroleplay.KrispyRoleplay;
import torretro.de.krisp.krispyroleplay.objects.Idcard;

public class IdcardManager {

    /**
     * Shared by the static methods and taken from the plugin instance when the class initialises,
     * so KrispyRoleplay.INSTANCE must be set before this class is first used.
     */
    static Logger logger = KrispyRoleplay.INSTANCE.getLogger();

    public static void saveIdcard(UUID uuid, Idcard idcard) {
        try {
            // The key is "FORENAME SURNAME" in upper case, e.g. forename "Anna" and surname "Berg"
            // give ANNA BERG.json; the other methods uppercase the passed name the same way, so
            // lookups ignore case.
            File idcardFile = resolveIdcardFile(uuid, idcard.getForename().toUpperCase() + " " + idcard.getSurname().toUpperCase());
            if(idcardFile == null) return;
            // When the file already exists this returns false and FileWriter then truncates it, so
            // saving under an existing name replaces that card.
            idcardFile.createNewFile();
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            BufferedWriter idWriter = new BufferedWriter(new FileWriter(idcardFile));
            idWriter.write(gson.toJson(idcard));
            idWriter.close();
        } catch (IOException e) { e.printStackTrace(); }
    }

    public static void deleteIdcard(UUID uuid, String name) {
        File idcardFile = resolveIdcardFile(uuid, name.toUpperCase());
        if(idcardFile == null) return;
        // The result of delete is ignored, and active.txt is left as it is even if it named this
        // card.
        idcardFile.delete();
    }

    public static Idcard activateIdcard(UUID uuid, String name) {
        // The name is stored without checking that such a card exists; the player's directory must
        // already exist or the PrintWriter fails and only a stack trace is printed.
        File activeFile = new File("plugins/KrispyRoleplay/Idcards/" + uuid.toString() + "/active.txt");
        try {
            PrintWriter writer = new PrintWriter(activeFile);
            writer.print(name.toUpperCase());
            writer.close();
        } catch (FileNotFoundException e) { e.printStackTrace(); }

        return getCurrentIdcard(uuid);
    }

    public static boolean hasIdcard(UUID uuid, String name) {
        File idcardFile = resolveIdcardFile(uuid, name.toUpperCase());
        // A name rejected by the resolver counts as no card.
        if(idcardFile != null && idcardFile.exists()) return true;
        return false;
    }

    public static Idcard getIdcard(UUID uuid, String name) {
        try {
            File idcardFile = resolveIdcardFile(uuid, name.toUpperCase());
            if(idcardFile == null || !idcardFile.exists()) return null;
            Reader idReader = Files.newBufferedReader(idcardFile.toPath());
            Gson gson = new Gson();
            Idcard idcard = gson.fromJson(idReader, Idcard.class);
            idReader.close();
            return idcard;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gibt ein Set mit allen Idcards des Spielers zurück.
     * @param uuid des Spielers
     * @return Set aller Idcard.names des Spielers
     */
    public static Set<String> getIdcards(UUID uuid) {
        File idcardDirectory = new File("plugins/KrispyRoleplay/Idcards/" + uuid.toString());
        Set<String> idcards = listFiles(idcardDirectory.getPath());
        // Returned names keep their file extension, e.g. "ANNA BERG.json", unlike the bare names
        // the other methods take.
        idcards.remove("active.txt");
        return idcards;
    }

    public static Idcard getCurrentIdcard(UUID uuid) {
        File activeFile = new File("plugins/KrispyRoleplay/Idcards/" + uuid.toString() + "/active.txt");

        // First access for this player: the directory, the marker and a default card are created,
        // and the code below then reads them like any other card.
        if(!activeFile.exists()) {
            try {
                File idcardDirectory = new File("plugins/KrispyRoleplay/Idcards/" + uuid.toString());
                idcardDirectory.mkdirs();
                activeFile.createNewFile();

                logger.warning("This player has no Idcard directory. Creating one.");

                // Must equal the file name written below without ".json", otherwise the lookup
                // after the marker is read finds no card.
                String activeSlot = "MAX MUSTERMANN";
                BufferedWriter activeWriter = new BufferedWriter(new FileWriter(activeFile));
                activeWriter.write(activeSlot);
                activeWriter.close();

                Idcard example = new Idcard("Max", "Mustermann", 18, "Human", "Male", "example_player", "white");

                File idcardFile = new File("plugins/KrispyRoleplay/Idcards/" + uuid.toString() + "/MAX MUSTERMANN.json");
                idcardFile.createNewFile();
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                BufferedWriter idWriter = new BufferedWriter(new FileWriter(idcardFile));
                idWriter.write(gson.toJson(example));
                idWriter.close();
            } catch (IOException e) { e.printStackTrace(); }
        }

        try {
            BufferedReader activeReader = new BufferedReader(new FileReader(activeFile));
            // Only the first line is used; activateIdcard writes the name with no line break.
            String idName = activeReader.readLine();
            activeReader.close();
            File idcardFile = resolveIdcardFile(uuid, idName);
            if(idcardFile == null) return null;
            Reader idReader = Files.newBufferedReader(idcardFile.toPath());
            Gson gson = new Gson();
            Idcard idcard = gson.fromJson(idReader, Idcard.class);
            idReader.close();
            return idcard;
        } catch (FileNotFoundException e) { e.printStackTrace(); }
        catch (IOException e) { e.printStackTrace(); }
        return null;
    }

    // Idcard file inside the player's directory, or null if the name leads outside of it
    private static File resolveIdcardFile(UUID uuid, String name) {
        File idcardDirectory = new File("plugins/KrispyRoleplay/Idcards/" + uuid.toString());
        File idcardFile = new File(idcardDirectory, name + ".json");
        try {
            // Canonical paths resolve "..", so a name like "../other/CARD" ends outside and is
            // rejected; the trailing separator keeps a sibling directory whose name merely starts
            // with the UUID from passing the prefix test.
            String base = idcardDirectory.getCanonicalPath() + File.separator;
            if(!idcardFile.getCanonicalPath().startsWith(base)) return null;
        } catch (IOException e) { return null; }
        return idcardFile;
    }

    // File names in the directory, without the active marker file
    static Set<String> listFiles(String dir) {
        // Only bare file names are kept, collected into a set.
        return Stream.of(new File(dir).listFiles())
                .filter(file -> !file.getName().equals("active.txt"))
                .map(File::getName)
                .collect(Collectors.toSet());
    }

}
