/*
 * Ausnahme subtype holding a message; its constructor is private.
 */
package de.belritor.prilevex;

public class FehlerSchreiben extends Ausnahme {
    private FehlerSchreiben(String msg) {
        super(msg);
    }
}
