/*
 * Iterates over profiles; reading the current Profil, the end test, advancing, rewinding and the
 * type query are all native methods working on the handle given to the constructor. The protected
 * underscore methods override Enumerator's stepping hooks for element type Profil.
 */
package de.belritor.prilevex;

/**
 * Enumerator über Profile.
 */
public class ProfilEnumerator extends Enumerator<Profil> {
	/**
	 * Dieser Konstruktor ist nicht zur Benutzung durch den
	 * Anwender vorgesehen.
	 *
	 * @param oIdent eindeutige Kennung aus der dll
	 */
	private ProfilEnumerator(long oIdent) {
		// Private, so no Java code outside this class can construct one; the handle goes to the
		// superclass chain, which registers it for release.
		super(oIdent);
	}

	/**
	 * Liefert das aktuelle Profil.
	 *
	 * @return Profil
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	@Override
	protected native Profil GibObjekt_()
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
	 * Liefert Enumeratortyp.
	 * @return eEnumeratorTyp
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	@Override
	public native eEnumeratorTyp GibEnumeratorTyp()
			throws Ausnahme;
}
