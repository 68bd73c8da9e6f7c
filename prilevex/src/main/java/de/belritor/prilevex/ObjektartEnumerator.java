/*
 * Enumerator over Objektart values; its protected hooks for the current object, advancing, the end
 * test and rewinding are all native, as is its enumerator type.
 */
package de.belritor.prilevex;

public class ObjektartEnumerator extends Enumerator<Objektart> {

	private ObjektartEnumerator(long id) {
		super(id);
	}

	@Override
	protected native Objektart GibObjekt_() throws Ausnahme;

	@Override
	protected native void Weiter_() throws Ausnahme;

	@Override
	protected native boolean IstBeendet_() throws Ausnahme;

	@Override
	protected native void ZumAnfang_() throws Ausnahme;

	@Override
	public native eEnumeratorTyp GibEnumeratorTyp() throws Ausnahme;
}
