/*
 * Reports whether text parses as an int; null, "abc" and "2147483648", one above
 * Integer.MAX_VALUE, give false rather than an exception.
 */
package torretro.de.krisp.krispyroleplay.utils;

public class Utils {

    // True when Integer.parseInt accepts the text
    public static boolean isIntegerParsable(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

}
