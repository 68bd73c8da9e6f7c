/*
 * Writes a Datenbestand out through natively implemented methods, which act on the native object
 * whose handle the private constructor passes to SQLAusgabeKonverter. Java code cannot call that
 * constructor, so instances come only from the static Erzeuge factory, which takes a path. The
 * remaining setters configure the native converter, and every call may throw Ausnahme.
 */
package de.belritor.prilevex;

public class SpatialiteAusgabeKonverter extends SQLAusgabeKonverter {

	private SpatialiteAusgabeKonverter(long cppReference) {
		super(cppReference);
	}

	public static native SpatialiteAusgabeKonverter Erzeuge(String Pfad) throws Ausnahme;

	public native void Entlade(Datenbestand Bestand) throws Ausnahme;
	public native void SetzeFblVersion(FblVersion Version) throws Ausnahme;
	public native void TransportiereErweiterungen() throws Ausnahme;
	public native void TransportiereErweiterungen(boolean Gruppen) throws Ausnahme;
	public native void SetzeProfilerkennung() throws Ausnahme;
	public native void SetzeProfilerkennung(boolean aktiv) throws Ausnahme;
	public native void SetzeMetadaten(eMetadaten Kategorie, String Wert) throws Ausnahme;
	public native void SetzeSortierung(eSort Sortierung) throws Ausnahme;
	public native void Komprimiere(boolean aktiv) throws Ausnahme;
	public native void SetzeFortschrittswaechter(Fortschrittswaechter Zeiger) throws Ausnahme;
	public native void SetzeAbbruchsignal(Abbruchsignal Zeiger) throws Ausnahme;
	public native void SetzeProtokoll(Ausgabe Zeiger) throws Ausnahme;
	public native void SchreibeTabellen(Profil Datenprofil) throws Ausnahme;
}
