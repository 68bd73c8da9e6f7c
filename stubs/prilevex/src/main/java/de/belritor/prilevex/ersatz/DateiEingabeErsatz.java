/*
 * Stand-in for the native PRILEVEX library: DateiEingabe reads a file; a gz-packed file, known by
 * its first two bytes, is unpacked on reading.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.DateiEingabe;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class DateiEingabeErsatz {
    /** Die Datei hinter einer DateiEingabe. */
    static final class Datei implements Kanal.Quelle {
        final String pfad;

        Datei(String pfad) {
            this.pfad = pfad;
        }

        @Override
        public InputStream oeffne() throws IOException {
            InputStream in = new BufferedInputStream(new FileInputStream(pfad));
            in.mark(2);
            boolean gepackt = in.read() == 0x1f && in.read() == 0x8b;
            in.reset();
            return gepackt ? new GZIPInputStream(in) : in;
        }

        @Override
        public String name() {
            return pfad;
        }
    }

    private DateiEingabeErsatz() {
    }

    public static DateiEingabe Erzeuge(String pfad) {
        return Griffe.verpacke(DateiEingabe.class, new Datei(pfad));
    }
}
