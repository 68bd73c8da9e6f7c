/*
 * Stand-in for the native PRILEVEX library: DateiAusgabe writes characters and lines into its file,
 * in UTF-8 unless another encoding is set; a converter writes the whole file through its own stream.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.DateiAusgabe;
import de.belritor.prilevex.FehlerOeffnen;
import de.belritor.prilevex.FehlerSchreiben;
import de.belritor.prilevex.eKodierung;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class DateiAusgabeErsatz {
    /** Die Datei hinter einer DateiAusgabe. */
    static final class Datei implements AutoCloseable, Kanal.Ziel {
        final String pfad;
        Charset kodierung = StandardCharsets.UTF_8;
        Writer schreiber = null;

        Datei(String pfad) {
            this.pfad = pfad;
        }

        Writer offen() throws Ausnahme {
            if (schreiber == null)
                throw Fehler.neu(FehlerSchreiben.class, "Datei " + pfad + " ist nicht geöffnet");
            return schreiber;
        }

        @Override
        public OutputStream oeffne() throws IOException {
            return new FileOutputStream(pfad);
        }

        @Override
        public void close() throws IOException {
            if (schreiber != null)
                schreiber.close();
            schreiber = null;
        }
    }

    private DateiAusgabeErsatz() {
    }

    public static DateiAusgabe Erzeuge(String pfad) {
        return Griffe.verpacke(DateiAusgabe.class, new Datei(pfad));
    }

    public static void Oeffne(DateiAusgabe selbst) throws Ausnahme {
        Datei d = Griffe.gib(selbst, Datei.class);
        try {
            d.close();
            d.schreiber = new OutputStreamWriter(new FileOutputStream(d.pfad), d.kodierung);
        } catch (IOException ex) {
            throw Fehler.neu(FehlerOeffnen.class, "Datei " + d.pfad + " kann nicht geöffnet werden: " + ex.getMessage());
        }
    }

    public static void SchreibeZeile(DateiAusgabe selbst, String text) throws Ausnahme {
        Datei d = Griffe.gib(selbst, Datei.class);
        try {
            d.offen().write(text + System.lineSeparator());
        } catch (IOException ex) {
            throw Fehler.neu(FehlerSchreiben.class, "Datei " + d.pfad + ": " + ex.getMessage());
        }
    }

    public static void Leere(DateiAusgabe selbst) throws Ausnahme {
        Datei d = Griffe.gib(selbst, Datei.class);
        try {
            d.offen().flush();
        } catch (IOException ex) {
            throw Fehler.neu(FehlerSchreiben.class, "Datei " + d.pfad + ": " + ex.getMessage());
        }
    }

    public static void Schliesse(DateiAusgabe selbst) throws Ausnahme {
        Datei d = Griffe.gib(selbst, Datei.class);
        try {
            d.close();
        } catch (IOException ex) {
            throw Fehler.neu(FehlerSchreiben.class, "Datei " + d.pfad + ": " + ex.getMessage());
        }
    }

    public static void SetzeKodierung(DateiAusgabe selbst, eKodierung kodierung) throws Ausnahme {
        String name = UmgebungErsatz.name(kodierung);
        Griffe.gib(selbst, Datei.class).kodierung = Charset.forName(name.equals("ISOLATIN1") ? "ISO-8859-1"
            : name.equals("WINDOWS1252") ? "windows-1252" : name.replaceFirst("UTF(\\d+)", "UTF-$1"));
    }
}
