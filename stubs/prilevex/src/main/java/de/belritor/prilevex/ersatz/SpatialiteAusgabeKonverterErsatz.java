/*
 * Stand-in for the native PRILEVEX library: SpatialiteAusgabeKonverter writes a data set in the
 * stand-in's SQLite form (SqliteFormat) into a new file at the path it is made for.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.FehlerSchreiben;
import de.belritor.prilevex.SpatialiteAusgabeKonverter;

import java.io.IOException;
import java.sql.SQLException;

public final class SpatialiteAusgabeKonverterErsatz {
    /** Der Zustand eines SpatialiteAusgabeKonverter. */
    static final class Datei extends AusgabeKonverterErsatz.Schreiber {
        final String pfad;

        Datei(String pfad) {
            super(null);
            this.pfad = pfad;
        }
    }

    private SpatialiteAusgabeKonverterErsatz() {
    }

    public static SpatialiteAusgabeKonverter Erzeuge(String pfad) {
        return Griffe.verpacke(SpatialiteAusgabeKonverter.class, new Datei(pfad));
    }

    public static void Entlade(SpatialiteAusgabeKonverter selbst, Datenbestand bestand) throws Ausnahme {
        Datei d = Griffe.gib(selbst, Datei.class);
        try {
            SqliteFormat.schreibe(Griffe.gib(bestand, Bestand.class), d.pfad, d.dimension);
        } catch (IOException | SQLException ex) {
            throw Fehler.neu(FehlerSchreiben.class, "Datei " + d.pfad + " nicht geschrieben: " + ex.getMessage());
        }
    }
}
