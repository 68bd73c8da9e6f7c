/*
 * Enumerator yielding Geometrie elements; every cursor operation and the type query are native on
 * the handle from the private constructor.
 */
package de.belritor.prilevex;

public class GeometrieEnumerator extends Enumerator<Geometrie> {
    private GeometrieEnumerator(long id) {
        super(id);
    }

    @Override
    protected native Geometrie GibObjekt_() throws Ausnahme;

    @Override
    protected native void Weiter_() throws Ausnahme;

    @Override
    protected native boolean IstBeendet_() throws Ausnahme;

    @Override
    protected native void ZumAnfang_() throws Ausnahme;

    @Override
    public native eEnumeratorTyp GibEnumeratorTyp() throws Ausnahme;
}
