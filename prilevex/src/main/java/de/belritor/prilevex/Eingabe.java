/*
 * Abstract character source: subclasses supply opening, reading, rewinding and closing in Java,
 * while construction registers the object with native code through a handle.
 */
package de.belritor.prilevex;

public abstract class Eingabe extends PrilevexObjekt {
    protected Eingabe(long id) {
        super(id);
    }

    /**
     * init is static because it must yield the handle before this exists; finish runs only after
     * the superclass constructor has stored that handle.
     */
    protected Eingabe() {
        this(init());
        finish();
    }

    private static native long init();

    private native void finish();

    public abstract void Oeffne() throws Ausnahme;

    public abstract void Schliesse() throws Ausnahme;

    public abstract void ZumAnfang() throws Ausnahme;

    public abstract int LiesZeichen() throws Ausnahme;

    public abstract int GibAnzahl() throws Ausnahme;

    public abstract String GibBeschreibung() throws Ausnahme;

    public abstract boolean IstGueltig() throws Ausnahme;

    public abstract boolean IstBeendet() throws Ausnahme;

    public abstract boolean IstArchiv() throws Ausnahme;
}
