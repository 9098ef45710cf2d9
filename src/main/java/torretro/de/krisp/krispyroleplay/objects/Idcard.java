/*
 * Plain holder for one ID card: the constructor sets all seven fields, and each field has a getter
 * and setter that store values as given, with no null, length or range checks.
 */
package torretro.de.krisp.krispyroleplay.objects;

/**
 * One ID card of a player. Stored by Gson, so the field names are the JSON keys.
 */
public class Idcard {

    /**
     * Renaming a field changes its JSON key, so values saved under the old name would no longer
     * load into it.
     */
    private String forename;
    private String surname;
    /**
     * A primitive int, so a saved card without an age key loads with age 0, not null.
     */
    private int age;
    private String race;
    private String gender;
    private String skin;
    /**
     * The tests store one code character here, such as a or c, which then appears after § in the
     * player list name.
     */
    private String color;


    public Idcard(String forename, String surname, int age, String race, String gender, String skin, String color) {
        this.forename = forename;
        this.surname = surname;
        this.age = age;
        this.race = race;
        this.gender = gender;
        this.skin = skin;
        this.color = color;
    }

    /**
     *
     * Getters and Setters
     *
     */

    public String getForename() {
        return this.forename;
    }

    public void setForename(String value) {
        this.forename = value;
    }

    public String getSurname() {
        return this.surname;
    }

    public void setSurname(String value) {
        this.surname = value;
    }

    public int getAge() {
        return this.age;
    }

    public void setAge(int value) {
        this.age = value;
    }

    public String getRace() {
        return this.race;
    }

    public void setRace(String value) {
        this.race = value;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String value) {
        this.gender = value;
    }

    public String getSkin() {
        return this.skin;
    }

    public void setSkin(String value) {
        this.skin = value;
    }

    public String getColor() {
        return this.color;
    }

    public void setColor(String value) {
        this.color = value;
    }

}
