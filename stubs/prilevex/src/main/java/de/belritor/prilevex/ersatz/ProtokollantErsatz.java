/*
 * Stand-in for the native PRILEVEX library: a Protokollant is implemented in Java and handed to
 * Umgebung.Registriere itself, so its handle needs no object of the stand-in behind it.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Protokollant;

public final class ProtokollantErsatz {
    private ProtokollantErsatz() {
    }

    public static long init() {
        return Griffe.neu(Boolean.TRUE);
    }

    public static void finish(Protokollant selbst) {
        // the Java object itself is registered, there is nothing to bind
    }
}
