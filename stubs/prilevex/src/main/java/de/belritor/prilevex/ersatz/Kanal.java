/*
 * Stand-in for the native PRILEVEX library: what the converters read from (the object behind an
 * Eingabe) and write to (the object behind an Ausgabe). Each call gives a new stream over the whole
 * content.
 */
package de.belritor.prilevex.ersatz;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class Kanal {
    interface Quelle {
        /** Der ganze Inhalt, gz-gepackter schon entpackt. */
        InputStream oeffne() throws IOException;

        String name();
    }

    interface Ziel {
        /** Ein neuer Strom, der den Inhalt ersetzt. */
        OutputStream oeffne() throws IOException;
    }

    private Kanal() {
    }
}
