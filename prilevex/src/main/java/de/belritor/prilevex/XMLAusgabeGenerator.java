/*
 * Writes XML to the Ausgabe channel given to Erzeuge, with native code doing the work. Unlike
 * XMLAusgabeKonverter, it has an explicit lifecycle: Oeffne takes a model version, optionally with
 * origin and scale values for x and y, then Schliesse, with IstGeoeffnet and IstGeschlossen to
 * query the state. It can write a whole Datenbestand or a single Fachobjekt, both with a leeren
 * flag. Setters for schema location, root tag, character set, sort order and metadata shape the
 * output.
 */
package de.belritor.prilevex;

public class XMLAusgabeGenerator extends AusgabeKonverter {

	private XMLAusgabeGenerator(long cppReference) {
		super(cppReference);
	}

	public static native XMLAusgabeGenerator Erzeuge(Ausgabe Kanal) throws Ausnahme;
	public native void SetzeSchemaLocation(String Text) throws Ausnahme;
	public native void Entlade(Datenbestand Bestand) throws Ausnahme;
	public native void Entlade(Datenbestand Bestand, boolean leeren) throws Ausnahme;
	public native void Entlade(Fachobjekt Objekt, boolean leeren) throws Ausnahme;
	public native void SetzeFblVersion(FblVersion Version) throws Ausnahme;
	public native void TransportiereErweiterungen() throws Ausnahme;
	public native void TransportiereErweiterungen(boolean aktiv) throws Ausnahme;
	public native void SetzeProfilerkennung() throws Ausnahme;
	public native void SetzeProfilerkennung(boolean aktiv) throws Ausnahme;
	public native void SetzeMetadaten(eMetadaten Kategorie, String Wert) throws Ausnahme;
	public native void SetzeSortierung(eSort Sortierung) throws Ausnahme;
	public native void SetzeRootTag(eRootTag Kategorie, String Text) throws Ausnahme;
	public native void SetzeZeichensatz(String Zeichensatz) throws Ausnahme;
	public native void Komprimiere(boolean aktiv) throws Ausnahme;
	public native boolean IstGeoeffnet() throws Ausnahme;
	public native boolean IstGeschlossen() throws Ausnahme;
	public native void Oeffne(Version Modellversion) throws Ausnahme;
	public native void Oeffne(Version Modellversion, double Origin_x, double Origin_y, double Skala_x, double Skala_y) throws Ausnahme;
	public native void Schliesse() throws Ausnahme;
}
