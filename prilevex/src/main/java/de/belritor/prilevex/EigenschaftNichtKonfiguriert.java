/*
 * Ausnahme subtype with just a message and a private constructor.
 */
package de.belritor.prilevex;

public class EigenschaftNichtKonfiguriert extends Ausnahme {
    private EigenschaftNichtKonfiguriert(String msg) {
        super(msg);
    }
}
