/*
 * Stand-in for the native PRILEVEX library: TextpufferAusgabe, the Ausgabe of a Textpuffer; a
 * converter writes into it as a whole, so closing has nothing left to do.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.TextpufferAusgabe;

public final class TextpufferAusgabeErsatz {
    private TextpufferAusgabeErsatz() {
    }

    public static String GibPuffer(TextpufferAusgabe selbst) throws Ausnahme {
        return Griffe.gib(selbst, TextpufferErsatz.Ausgang.class).puffer.text;
    }

    public static void Schliesse(TextpufferAusgabe selbst) throws Ausnahme {
        Griffe.gib(selbst, TextpufferErsatz.Ausgang.class);
    }
}
