/*
 * Stand-in for the native PRILEVEX library: what all output converters share, their Ausgabe and
 * settings; SetzeDimension(-1) keeps the dimension of the data. A file format writes the whole data
 * set at once, gz-packed if asked.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.AusgabeKonverter;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datenbestand;
import de.belritor.prilevex.FehlerSchreiben;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.stream.XMLStreamException;

public final class AusgabeKonverterErsatz {
    /** Der Zustand eines Ausgabekonverters. */
    static class Schreiber {
        final Kanal.Ziel ziel;
        int dimension = -1;
        boolean komprimiert = false;
        String zeichensatz = "UTF-8";
        /** Das Profil des Bestandes in die Ausgabe schreiben. */
        boolean profilerkennung = false;

        Schreiber(Kanal.Ziel ziel) {
            this.ziel = ziel;
        }
    }

    /** Ein Dateiformat, das einen Bestand in einen Strom schreibt. */
    interface Format {
        void schreibe(Bestand b, OutputStream out, int dimension) throws IOException, XMLStreamException;
    }

    private AusgabeKonverterErsatz() {
    }

    public static void SetzeDimension(AusgabeKonverter selbst, int dimension) throws Ausnahme {
        Griffe.gib(selbst, Schreiber.class).dimension = dimension;
    }

    static void entlade(AusgabeKonverter selbst, Datenbestand bestand, Format format) throws Ausnahme {
        Schreiber s = Griffe.gib(selbst, Schreiber.class);
        Bestand b = Griffe.gib(bestand, Bestand.class);
        try (OutputStream out = s.komprimiert ? new GZIPOutputStream(s.ziel.oeffne()) : s.ziel.oeffne()) {
            format.schreibe(b, out, s.dimension);
        } catch (IOException | XMLStreamException ex) {
            throw Fehler.neu(FehlerSchreiben.class, "Datei nicht geschrieben: " + ex.getMessage());
        }
    }
}
