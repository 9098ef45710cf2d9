/*
 * Holds one version entry from Modrinth, with its id, name, version number and changelog kept as
 * plain mutable fields behind getters and setters.
 */
package torretro.de.krisp.krispyroleplay.objects;

public class ModrinthVersion {

    private String id;
    private String name;
    private String version_number;
    private String changelog;


    /**
     * Arguments come in the order name, version number, id, changelog, which differs from the
     * field order, so callers must not pass the id first.
     */
    public ModrinthVersion(String name, String version_number, String id, String changelog) {
        this.name = name;
        this.version_number = version_number;
        this.id = id;
        this.changelog = changelog;
    }

    /**
     *
     * Getters and Setters
     *
     */

    public String getID() {
        return this.id;
    }

    public void setID(String value) {
        this.id = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getVersionNumber() {
        return this.version_number;
    }

    public void setVersionNumber(String value) {
        this.version_number = value;
    }

    public String getChangelog() {
        return this.changelog;
    }

    public void setChangelog(String value) {
        this.changelog = value;
    }

}
