/*
 * Ausnahme subtype carrying a message, with a private constructor.
 */
package de.belritor.prilevex;

public class FehlerLesen extends Ausnahme {
    private FehlerLesen(String msg) {
        super(msg);
    }
}
