/*
 * Ausnahme subtype carrying a message, constructible only inside this class.
 */
package de.belritor.prilevex;

public class EndeErreicht extends Ausnahme {
    private EndeErreicht(String msg) {
        super(msg);
    }
}
