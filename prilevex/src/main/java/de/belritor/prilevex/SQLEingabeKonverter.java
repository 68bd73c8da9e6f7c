/*
 * Abstract SQL input converter whose native setters attach a progress watcher, an abort signal and
 * a log output to the native object.
 */
package de.belritor.prilevex;

/**
 * Daten per SQL einlesen.
 *
 */
public abstract class SQLEingabeKonverter extends EingabeKonverter {

	protected SQLEingabeKonverter(long oIdent) {
		super(oIdent);
	}

	protected SQLEingabeKonverter() {
		// The handle comes from the static init before construction, since the superclass needs it
		// as a constructor argument.
		this(init());
		// finish needs the constructed object and therefore comes after this(...).
		finish();
	}

	private native static long init();
	private native void finish();

	/**
	 * Setze Interface für Auskunft über Fortschritt.
	 *
	 * @param wachhund Fortschrittswaechter
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	public native void SetzeFortschrittswaechter(Fortschrittswaechter wachhund)
			throws Ausnahme;

	/**
	 * Setze Abbruchsignal.
	 *
	 * @param signal Abbruchsignal
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	public native void SetzeAbbruchsignal(Abbruchsignal signal)
			throws Ausnahme;

	/**
	 * Setze Protokoll.
	 *
	 * @param prot Ausgabe
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	public native void SetzeProtokoll(Ausgabe prot)
			throws Ausnahme;
}
