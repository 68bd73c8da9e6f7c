/*
 * Enumerator specialised to Eigenschaft elements; reading, advancing, end test, rewind and type
 * query are all native calls on the handle given to the private constructor.
 */
package de.belritor.prilevex;

public class EigenschaftEnumerator extends Enumerator<Eigenschaft> {
    private EigenschaftEnumerator(long id) {
        super(id);
    }

    @Override
    protected native Eigenschaft GibObjekt_() throws Ausnahme;

    @Override
    protected native void Weiter_() throws Ausnahme;

    @Override
    protected native boolean IstBeendet_() throws Ausnahme;

    @Override
    protected native void ZumAnfang_() throws Ausnahme;

    @Override
    public native eEnumeratorTyp GibEnumeratorTyp() throws Ausnahme;
}
