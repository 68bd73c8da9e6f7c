/*
 * Abstract writer that turns a Datenbestand into an output format, the counterpart of
 * EingabeKonverter. Subclasses write the store and switch compression; the dimension of written
 * geometry is set natively for every subclass.
 */
package de.belritor.prilevex;

public abstract class AusgabeKonverter extends PrilevexObjekt {
    protected AusgabeKonverter(long id) {
        super(id);
    }

    protected AusgabeKonverter() {
        this(init());
        finish();
    }

    private static native long init();

    private native void finish();

    public abstract void Entlade(Datenbestand bestand) throws Ausnahme;

    public abstract void Komprimiere(boolean aktiv) throws Ausnahme;

    /**
     * Native rather than abstract, so subclasses inherit it; -1 keeps the dimension of the data.
     */
    public native void SetzeDimension(int dimension) throws Ausnahme;
}
