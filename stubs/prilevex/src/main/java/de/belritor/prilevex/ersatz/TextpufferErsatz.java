/*
 * Stand-in for the native PRILEVEX library: Textpuffer, a text in memory, with its Eingabe
 * (TextpufferEingabe, reading the text as UTF-8) and its Ausgabe (TextpufferAusgabe, whose
 * written UTF-8 bytes become the text when the writer closes).
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausgabe;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Eingabe;
import de.belritor.prilevex.Textpuffer;
import de.belritor.prilevex.TextpufferAusgabe;
import de.belritor.prilevex.TextpufferEingabe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class TextpufferErsatz {
    /** Der Text eines Textpuffers. */
    static final class Puffer {
        String text = "";
    }

    /** Die Eingabe eines Textpuffers. */
    static final class Eingang implements Kanal.Quelle {
        final Puffer puffer;

        Eingang(Puffer puffer) {
            this.puffer = puffer;
        }

        @Override
        public InputStream oeffne() {
            return new ByteArrayInputStream(puffer.text.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public String name() {
            return "Textpuffer";
        }
    }

    /** Die Ausgabe eines Textpuffers. */
    static final class Ausgang implements Kanal.Ziel {
        final Puffer puffer;

        Ausgang(Puffer puffer) {
            this.puffer = puffer;
        }

        @Override
        public OutputStream oeffne() {
            return new ByteArrayOutputStream() {
                @Override
                public void close() {
                    puffer.text = toString(StandardCharsets.UTF_8);
                }
            };
        }
    }

    private TextpufferErsatz() {
    }

    public static Textpuffer Erzeuge() {
        return Griffe.verpacke(Textpuffer.class, new Puffer());
    }

    public static Textpuffer Erzeuge(String text) {
        Puffer p = new Puffer();
        p.text = text;
        return Griffe.verpacke(Textpuffer.class, p);
    }

    /** Ein leerer Puffer; der Text wird nie umkodiert, er bleibt, wie er gesetzt wird. */
    public static Textpuffer Erzeuge(boolean transkodieren) {
        return Erzeuge();
    }

    public static void SetzePuffer(Textpuffer selbst, String text) throws Ausnahme {
        Griffe.gib(selbst, Puffer.class).text = text;
    }

    public static String GibPuffer(Textpuffer selbst) throws Ausnahme {
        return Griffe.gib(selbst, Puffer.class).text;
    }

    public static Eingabe GibEingabe(Textpuffer selbst) throws Ausnahme {
        return Griffe.verpacke(TextpufferEingabe.class, new Eingang(Griffe.gib(selbst, Puffer.class)));
    }

    public static Ausgabe GibAusgabe(Textpuffer selbst) throws Ausnahme {
        return Griffe.verpacke(TextpufferAusgabe.class, new Ausgang(Griffe.gib(selbst, Puffer.class)));
    }
}
