/*
 * Abstract Java converter of a Fachobjekt into a Datenbestand through Wandle.
 */
package de.belritor.prilevex;

public abstract class ObjektWandler extends PrilevexObjekt {

	protected ObjektWandler(long id) {
		super(id);
	}

	/**
	 * init supplies the native handle for the superclass before finish runs on the built object.
	 */
	protected ObjektWandler() {
		this(init());
		finish();
	}

	private static native long init();

	private native void finish();

	public abstract void Wandle(Fachobjekt quelle, Datenbestand ziel) throws Ausnahme;
}
