/*
 * Checked base of every exception that the native library throws. Its subclasses name the kind of
 * failure and are built only by native code through their private constructors, so Java code
 * catches them and reads the message.
 */
package de.belritor.prilevex;

public class Ausnahme extends Exception {
    protected Ausnahme(String msg) {
        super(msg);
    }

    /**
     * The text the native library gave when it threw.
     */
    public String GibMeldungstext() {
        return getMessage();
    }
}
