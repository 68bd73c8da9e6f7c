/*
 * Enumerator yielding Fachobjekt elements; every cursor step and the type query are native calls
 * on the handle passed to the private constructor.
 */
package de.belritor.prilevex;

public class ExportEnumerator extends Enumerator<Fachobjekt> {
    private ExportEnumerator(long id) {
        super(id);
    }

    @Override
    protected native Fachobjekt GibObjekt_() throws Ausnahme;

    @Override
    protected native void Weiter_() throws Ausnahme;

    @Override
    protected native boolean IstBeendet_() throws Ausnahme;

    @Override
    protected native void ZumAnfang_() throws Ausnahme;

    @Override
    public native eEnumeratorTyp GibEnumeratorTyp() throws Ausnahme;
}
