/*
 * Stand-in for the native PRILEVEX library: what all output converters share, their Ausgabe and
 * settings; SetzeDimension(-1) keeps the dimension of the data.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.AusgabeKonverter;
import de.belritor.prilevex.Ausnahme;

public final class AusgabeKonverterErsatz {
    /** Der Zustand eines Ausgabekonverters. */
    static class Schreiber {
        final Kanal.Ziel ziel;
        int dimension = -1;
        boolean komprimiert = false;

        Schreiber(Kanal.Ziel ziel) {
            this.ziel = ziel;
        }
    }

    private AusgabeKonverterErsatz() {
    }

    public static void SetzeDimension(AusgabeKonverter selbst, int dimension) throws Ausnahme {
        Griffe.gib(selbst, Schreiber.class).dimension = dimension;
    }
}
