/*
 * Stand-in for the native PRILEVEX library: CTEAusgabeKonverter writes a data set in the stand-in's
 * CTE text form (CteFormat) as a whole file into its Ausgabe, gz-packed if asked.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausgabe;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.CTEAusgabeKonverter;
import de.belritor.prilevex.Datenbestand;

public final class CTEAusgabeKonverterErsatz {
    private CTEAusgabeKonverterErsatz() {
    }

    public static CTEAusgabeKonverter Erzeuge(Ausgabe kanal) throws Ausnahme {
        return Griffe.verpacke(CTEAusgabeKonverter.class, new AusgabeKonverterErsatz.Schreiber(Griffe.gib(kanal, Kanal.Ziel.class)));
    }

    public static void Komprimiere(CTEAusgabeKonverter selbst, boolean aktiv) throws Ausnahme {
        Griffe.gib(selbst, AusgabeKonverterErsatz.Schreiber.class).komprimiert = aktiv;
    }

    public static void Entlade(CTEAusgabeKonverter selbst, Datenbestand bestand) throws Ausnahme {
        AusgabeKonverterErsatz.entlade(selbst, bestand, CteFormat::schreibe);
    }
}
