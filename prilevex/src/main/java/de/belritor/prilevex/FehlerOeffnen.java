/*
 * Ausnahme subtype with only a message, built solely internally.
 */
package de.belritor.prilevex;

public class FehlerOeffnen extends Ausnahme {
    private FehlerOeffnen(String msg) {
        super(msg);
    }
}
