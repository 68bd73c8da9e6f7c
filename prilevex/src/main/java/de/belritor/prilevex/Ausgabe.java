/*
 * Abstract character sink, the counterpart of Eingabe: subclasses open, write single characters,
 * flush and close, while construction registers the object with native code through a handle.
 */
package de.belritor.prilevex;

public abstract class Ausgabe extends PrilevexObjekt {
    protected Ausgabe(long id) {
        super(id);
    }

    protected Ausgabe() {
        this(init());
        finish();
    }

    private static native long init();

    private native void finish();

    public abstract void Oeffne() throws Ausnahme;

    public abstract void Schliesse() throws Ausnahme;

    public abstract void SchreibeZeichen(int zeichen) throws Ausnahme;

    public abstract void Leere() throws Ausnahme;
}
