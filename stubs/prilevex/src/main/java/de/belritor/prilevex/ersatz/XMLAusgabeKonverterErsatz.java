/*
 * Stand-in for the native PRILEVEX library: XMLAusgabeKonverter writes a data set in the stand-in's
 * XML format (XmlFormat) as a whole file into its Ausgabe, gz-packed if asked, with the data set's
 * profile named if asked.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausgabe;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.XMLAusgabeKonverter;

import java.nio.charset.Charset;

public final class XMLAusgabeKonverterErsatz {
    private XMLAusgabeKonverterErsatz() {
    }

    public static XMLAusgabeKonverter Erzeuge(Ausgabe kanal) throws Ausnahme {
        return Griffe.verpacke(XMLAusgabeKonverter.class, new AusgabeKonverterErsatz.Schreiber(Griffe.gib(kanal, Kanal.Ziel.class)));
    }

    public static void Komprimiere(XMLAusgabeKonverter selbst, boolean aktiv) throws Ausnahme {
        Griffe.gib(selbst, AusgabeKonverterErsatz.Schreiber.class).komprimiert = aktiv;
    }

    public static void SetzeZeichensatz(XMLAusgabeKonverter selbst, String zeichensatz) throws Ausnahme {
        Griffe.gib(selbst, AusgabeKonverterErsatz.Schreiber.class).zeichensatz = Charset.forName(zeichensatz).name();
    }

    public static void SetzeProfilerkennung(XMLAusgabeKonverter selbst, boolean aktiv) throws Ausnahme {
        Griffe.gib(selbst, AusgabeKonverterErsatz.Schreiber.class).profilerkennung = aktiv;
    }

    public static void Entlade(XMLAusgabeKonverter selbst, Datenbestand bestand) throws Ausnahme {
        AusgabeKonverterErsatz.Schreiber s = Griffe.gib(selbst, AusgabeKonverterErsatz.Schreiber.class);
        AusgabeKonverterErsatz.entlade(selbst, bestand, (b, out, dimension) -> XmlFormat.schreibe(b, out, s.zeichensatz, dimension,
            s.profilerkennung && b.profil != null ? b.profil.name : null));
    }
}
