/*
 * Native handle for a model extension, found by its short code with Gib. Its instance methods
 * build up the extended model in dependent steps, each result feeding a later call: a Fachmodell
 * by code and major version, then a Version of that Fachmodell, then Objektart entries in that
 * Version. Base-type links join two Objektart values, Eigenschaft entries are added to an
 * Objektart, and documentation text can be set on either.
 */
package de.belritor.prilevex;

public class Modellerweiterung extends PrilevexObjekt {

	private Modellerweiterung(long id) {
		super(id);
	}

	public static native Modellerweiterung Gib(String kuerzel) throws Ausnahme;

	public native String GibName() throws Ausnahme;

	public native Fachmodell GibFachmodell(String kuerzel, int hauptversion) throws Ausnahme;

	public native Version GibVersion(int hauptversion, int unterversion, int patch, Fachmodell fachmodell)
			throws Ausnahme;

	public native Objektart GibObjektart(String kuerzel, Version version, boolean hauptobjektart,
			boolean isAcceptably, boolean isDeprecated) throws Ausnahme;

	public native void SetzeBasisObjektart(Objektart unterobjektart, Objektart basisobjektart) throws Ausnahme;

	public native Eigenschaft GibEigenschaft(String name, Objektart objektart, eTyp wertetyp,
			Objektart elementObjektart, int laenge, int genauigkeit, int zugriffsschutz, boolean allerTagAusgabe,
			boolean groboGeomGetriggert, boolean fachlichgetriggert) throws Ausnahme;

	public native void SetzeDokumentation(Objektart objektart, String beschreibung) throws Ausnahme;

	public native void SetzeDokumentation(Eigenschaft eigenschaft, String beschreibung) throws Ausnahme;
}
