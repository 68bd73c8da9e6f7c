/*
 * Native-held set of Objektart values used as a filter. It can be built empty or from a list,
 * replaced as a whole, changed one entry at a time, inverted, queried for membership and size, and
 * asked to test a source type with PrueftObjektart or PrueftTyp.
 */
package de.belritor.prilevex;

import java.util.List;

public class Objektartfilter extends PrilevexObjekt {

	private Objektartfilter(long id) {
		super(id);
	}

	public static native Objektartfilter Erzeuge() throws Ausnahme;

	private static native Objektartfilter Erzeuge_(Objektart[] filterlisteOA) throws Ausnahme;

	/**
	 * The list becomes an array for the native call; a null list throws NullPointerException here,
	 * and an empty list gives a zero-length array.
	 */
	public static Objektartfilter Erzeuge(List<Objektart> filterlisteOA) throws Ausnahme {
		return Erzeuge_(filterlisteOA.toArray(new Objektart[0]));
	}

	public native Objektartfilter Kopiere() throws Ausnahme;

	private native void Setze_(Objektart[] filterlisteOA) throws Ausnahme;

	/**
	 * Uses the same list-to-array step as Erzeuge(List) and passes all entries to Setze_ in one
	 * call.
	 */
	public void Setze(List<Objektart> filterlisteOA) throws Ausnahme {
		Setze_(filterlisteOA.toArray(new Objektart[0]));
	}

	public native void FuegeHinzu(Objektart objektart) throws Ausnahme;

	public native void Entferne(Objektart objektart) throws Ausnahme;

	public native void Invertiere(boolean invertierterFilter) throws Ausnahme;

	public native boolean IstEnthalten(Objektart objektart) throws Ausnahme;

	public native boolean IstInvertiert() throws Ausnahme;

	public native boolean IstLeer() throws Ausnahme;

	public native int GibAnzahl() throws Ausnahme;

	public native boolean PrueftObjektart(Objektart quellobjektart) throws Ausnahme;

	public native boolean PrueftTyp(Objektart quellobjektart) throws Ausnahme;
}
