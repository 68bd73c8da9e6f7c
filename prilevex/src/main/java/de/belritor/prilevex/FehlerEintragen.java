/*
 * Ausnahme subtype whose private constructor takes just a message.
 */
package de.belritor.prilevex;

public class FehlerEintragen extends Ausnahme {
    private FehlerEintragen(String msg) {
        super(msg);
    }
}
