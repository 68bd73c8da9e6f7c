/*
 * Ausnahme subtype holding a message, not constructible elsewhere in Java.
 */
package de.belritor.prilevex;

public class FehlerInitialisierung extends Ausnahme {
    private FehlerInitialisierung(String msg) {
        super(msg);
    }
}
