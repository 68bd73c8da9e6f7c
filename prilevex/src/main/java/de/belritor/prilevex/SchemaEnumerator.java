/*
 * Iterates over schema names as Strings. The current value, the end test, advancing, rewinding and
 * the type query are all native overrides of Enumerator's hooks, working on the handle given to
 * the constructor.
 */
package de.belritor.prilevex;

/**
 * Enumerator über Schemata.
 */
public class SchemaEnumerator extends Enumerator<String> {
	/**
	 * Dieser Konstruktor ist nicht zur Benutzung durch den
	 * Anwender vorgesehen.
	 *
	 * @param oIdent eindeutige Kennung aus der dll
	 */
	private SchemaEnumerator(long oIdent) {
		// Private, so no Java code outside this class can construct one; the handle is registered
		// for release through the superclass chain.
		super(oIdent);
	}

	/**
	 * Liefert das aktuelle Objekt des Enumerators.
	 *
	 * @return String
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	@Override
	protected native String GibObjekt_()
			throws Ausnahme;

	/**
	 * Prüft, ob der Enumerator beendet ist.
	 *
	 * @return true, wenn beendet
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	@Override
	protected native boolean IstBeendet_()
			throws Ausnahme;

	/**
	 * Weiter im Enumerator.
	 *
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	@Override
	protected native void Weiter_()
			throws Ausnahme;

	/**
	 * Setzt Enumerator auf Anfang.
	 *
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	@Override
	protected native void ZumAnfang_()
			throws Ausnahme;

	/**
	 * Liefert den Typ des Enumerators.
	 * @return Enumeratortyp
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	@Override
	public native eEnumeratorTyp GibEnumeratorTyp()
			throws Ausnahme;
}
