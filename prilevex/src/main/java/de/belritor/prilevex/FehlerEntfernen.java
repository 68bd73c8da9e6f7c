/*
 * Ausnahme subtype with a message and no outside Java constructor.
 */
package de.belritor.prilevex;

public class FehlerEntfernen extends Ausnahme {
    private FehlerEntfernen(String msg) {
        super(msg);
    }
}
