/*
 * Abstract SQL output converter. Its native setters hand a progress watcher, an abort signal and a
 * log output to the native object, and SchreibeTabellen writes tables for the given Profil.
 */
package de.belritor.prilevex;

/**
 * Daten per SQL ausgeben.
 *
 */
public abstract class SQLAusgabeKonverter extends AusgabeKonverter {

	protected SQLAusgabeKonverter(long oIdent) {
		super(oIdent);
	}

	protected SQLAusgabeKonverter() {
		// init supplies the native handle before any instance exists, because the final handle
		// must be passed up the constructor chain.
		this(init());
		// finish runs on the object only after its handle is stored and registered for release.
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

	/**
	 * Schreibe Tabellen.
	 *
	 * @param prof Profil
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	public native void SchreibeTabellen(Profil prof)
			throws Ausnahme;
}
