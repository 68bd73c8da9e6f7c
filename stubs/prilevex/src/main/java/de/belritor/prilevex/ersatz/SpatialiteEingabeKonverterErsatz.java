/*
 * Stand-in for the native PRILEVEX library: SpatialiteEingabeKonverter reads the stand-in's SQLite
 * form (SqliteFormat) from the file it is made for; the version can be asked before loading.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.SpatialiteEingabeKonverter;
import de.belritor.prilevex.Version;

public final class SpatialiteEingabeKonverterErsatz {
    private SpatialiteEingabeKonverterErsatz() {
    }

    public static SpatialiteEingabeKonverter Erzeuge(String pfad) {
        return Griffe.verpacke(SpatialiteEingabeKonverter.class, new SqliteFormat(pfad));
    }

    public static Version GibVersion(SpatialiteEingabeKonverter selbst) throws Ausnahme {
        return Griffe.verpacke(Version.class, Griffe.gib(selbst, Einleser.class).stand());
    }

    public static Datenbestand Lade(SpatialiteEingabeKonverter selbst) throws Ausnahme {
        return Griffe.verpacke(Datenbestand.class, Griffe.gib(selbst, Einleser.class).lade());
    }
}
