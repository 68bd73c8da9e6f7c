/*
 * Abstract log sink: subclasses implement Melde, while the channel number is read and set natively
 * on the object's handle.
 */
package de.belritor.prilevex;

/**
 * Protokolle schreiben.
 *
 */
public abstract class Protokollant extends PrilevexObjekt {
	protected Protokollant(long oIdent) {
		super(oIdent);
	}

	protected Protokollant() {
		// init runs as the argument of this(...) because the final handle must reach the
		// superclass constructor before the object exists.
		this(init());
		// finish is a native instance method, so it can run only after the handle is stored and
		// registered.
		finish();
	}

	private native static long init();
	private native void finish();

	/**
	 * Hänge an das Protokoll etwas an.
	 *
	 * @param id &nbsp;
	 * @param txt &nbsp;
	 * @param meldtyp &nbsp;
	 *
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	public abstract void Melde(int id, String txt, eMeldTyp meldtyp)
			throws Ausnahme;

	/**
	 * Liest KanalNr von Protokollant.
	 *
	 * @return Kanalnummer
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	public native int GibKanalnummer()
			throws Ausnahme;

	/**
	 * Setze KanalNr.
	 *
	 * @param kanalnr &nbsp;
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	public native void SetzeKanalnummer(int kanalnr)
			throws Ausnahme;
}
