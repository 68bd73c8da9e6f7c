/*
 * Protokollant of the test program: it writes every message it receives as one line into a log
 * file through a DateiAusgabe. erzeugeProtokoll makes the one instance and opens its file,
 * entferneProtokoll closes the file again.
 */
package de.prilevex.test;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.DateiAusgabe;
import de.belritor.prilevex.Protokollant;
import de.belritor.prilevex.eMeldTyp;

import java.io.File;

public class JavaProtokollant extends Protokollant {
    private static JavaProtokollant instanz = null;

    private final DateiAusgabe ausgabe;

    private JavaProtokollant(DateiAusgabe ausgabe) {
        this.ausgabe = ausgabe;
    }

    /**
     * Erzeugt das Protokoll.
     * @param verzeichnis Verzeichnis der Protokolldatei, null für das Arbeitsverzeichnis
     * @param datei Name der Protokolldatei
     * @return Protokollant
     * @throws Ausnahme wenn die Datei nicht geöffnet werden kann
     */
    public static Protokollant erzeugeProtokoll(String verzeichnis, String datei) throws Ausnahme {
        entferneProtokoll();
        DateiAusgabe ausgabe = DateiAusgabe.Erzeuge(new File(verzeichnis, datei).getPath());
        ausgabe.Oeffne();
        instanz = new JavaProtokollant(ausgabe);
        return instanz;
    }

    /**
     * Schließt die Protokolldatei.
     * @throws Ausnahme
     */
    public static void entferneProtokoll() throws Ausnahme {
        if (instanz != null) {
            instanz.ausgabe.Schliesse();
            instanz.ausgabe.Vernichte();
            instanz = null;
        }
    }

    @Override
    public void Melde(int id, String txt, eMeldTyp meldtyp) throws Ausnahme {
        ausgabe.SchreibeZeile(txt);
        ausgabe.Leere();
    }
}
