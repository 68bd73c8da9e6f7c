/*
 * Stand-in for the native PRILEVEX library: a Fortschrittswaechter is implemented in Java and
 * handed to Umgebung.Registriere itself, so its handle needs no object of the stand-in behind it.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Fortschrittswaechter;

public final class FortschrittswaechterErsatz {
    private FortschrittswaechterErsatz() {
    }

    public static long init() {
        return Griffe.neu(Boolean.TRUE);
    }

    public static void finish(Fortschrittswaechter selbst) {
        // the Java object itself is registered, there is nothing to bind
    }
}
