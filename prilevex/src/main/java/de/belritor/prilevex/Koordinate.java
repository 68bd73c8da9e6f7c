/*
 * Point held in native code. The static Erzeuge overloads build points with or without a z value,
 * optionally tagged with a reference system and a separate height system. Instances offer
 * component getters and setters, text, WKT and WKB output, dimension, equality, copying and
 * transformation into another reference system.
 */
package de.belritor.prilevex;

public class Koordinate extends PrilevexObjekt {

	private Koordinate(long id) {
		super(id);
	}

	public static native Koordinate Erzeuge(double x, double y) throws Ausnahme;

	public static native Koordinate Erzeuge(double x, double y, float z) throws Ausnahme;

	public static native Koordinate Erzeuge(double x, double y, eKoordRefSys referenzsystem) throws Ausnahme;

	public static native Koordinate Erzeuge(double x, double y, eKoordRefSys referenzsystem,
			eKoordRefSys hoehenSystem) throws Ausnahme;

	public static native Koordinate Erzeuge(double x, double y, float z, eKoordRefSys referenzsystem)
			throws Ausnahme;

	public static native Koordinate Erzeuge(double x, double y, float z, eKoordRefSys referenzsystem,
			eKoordRefSys hoehenSystem) throws Ausnahme;

	public native eKoordRefSys GibKoordRefSys() throws Ausnahme;

	public native eKoordRefSys GibHoehensystem() throws Ausnahme;

	public native Koordinate Kopiere() throws Ausnahme;

	public native String GibText() throws Ausnahme;

	public native String GibWKT() throws Ausnahme;

	public native String GibWKB() throws Ausnahme;

	public native int GibDimension() throws Ausnahme;

	public native boolean IstGleich(Koordinate koord) throws Ausnahme;

	public native double X() throws Ausnahme;

	public native double Y() throws Ausnahme;

	/**
	 * Z is a float while X and Y are doubles, so heights keep about 7 significant digits against
	 * about 15 for the plan coordinates.
	 */
	public native float Z() throws Ausnahme;

	public native void X(double x) throws Ausnahme;

	public native void Y(double y) throws Ausnahme;

	public native void Z(float z) throws Ausnahme;

	/**
	 * Has no return value, so the result lands in this object; take Kopiere first if the
	 * untransformed point is still needed.
	 */
	public native void Transformiere(eKoordRefSys ziel) throws Ausnahme;
}
