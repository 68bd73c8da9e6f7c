/*
 * Publishes the native release version, computed once at class initialisation, as the constant
 * Version.
 */
package de.belritor.prilevex;

public final class PrilevexJava {

    private static String getVersion() {
        try {
            String v = Umgebung.GibPRILEVEXReleaseVersion();
            // Only the text before the first comma is kept; a null or failing lookup ends in the
            // catch and yields 'unbekannt'.
            if (!v.contains(","))
                return v;
            return v.substring(0, v.indexOf(","));
        } catch (Exception ex) {
            return "unbekannt";
        }
    }

    public final static String Version = getVersion();

}
