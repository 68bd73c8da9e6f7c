/*
 * Ausnahme subtype holding a message, created only by itself.
 */
package de.belritor.prilevex;

public class FehlerBewegen extends Ausnahme {
    private FehlerBewegen(String msg) {
        super(msg);
    }
}
