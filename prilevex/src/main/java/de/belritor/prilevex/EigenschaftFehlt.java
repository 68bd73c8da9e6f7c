/*
 * Ausnahme subtype holding only a message, built solely inside itself.
 */
package de.belritor.prilevex;

public class EigenschaftFehlt extends Ausnahme {
    private EigenschaftFehlt(String msg) {
        super(msg);
    }
}
