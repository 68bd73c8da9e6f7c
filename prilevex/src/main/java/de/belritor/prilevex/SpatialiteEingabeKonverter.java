/*
 * Reads a Datenbestand from the path given to Erzeuge. Loading, filtering, coordinate
 * transformation and the progress, cancel and log hooks all run natively on the object whose
 * handle the private constructor hands to SQLEingabeKonverter. Only GibMetadaten contains Java
 * logic: it turns the native string array into a List. Lade is offered without a filter, with one
 * Objektartfilter, or with two.
 */
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

public class SpatialiteEingabeKonverter extends SQLEingabeKonverter {

	private SpatialiteEingabeKonverter(long cppReference) {
		super(cppReference);
	}

	public static native SpatialiteEingabeKonverter Erzeuge(String Pfad) throws Ausnahme;

	public native Version GibVersion() throws Ausnahme;
	public native Version GibVersion(boolean aktiv) throws Ausnahme;
	public native FblVersion GibFblVersion() throws Ausnahme;
	public native void TransportiereErweiterungen() throws Ausnahme;
	public native void TransportiereErweiterungen(boolean Gruppen) throws Ausnahme;
	public native void SetzeProfilerkennung() throws Ausnahme;
	public native void SetzeProfilerkennung(boolean aktiv) throws Ausnahme;
	/**
	 * Returns a plain array across the native boundary. The public GibMetadaten override wraps it
	 * in a list.
	 */
	private native String[] GibMetadaten_(eMetadaten Kategorie) throws Ausnahme;
	@Override
	public List<String> GibMetadaten(eMetadaten Kategorie) throws Ausnahme {
		// Passes a fresh ArrayList and the native array to the inherited fuelleSammlung and
		// returns its result, so no list is shared between calls.
		return fuelleSammlung(new ArrayList<String>(), this.GibMetadaten_(Kategorie));
	}
	public native Datenbestand Lade() throws Ausnahme;
	public native Datenbestand Lade(Objektartfilter Filter) throws Ausnahme;
	public native Datenbestand Lade(Objektartfilter Filter, Objektartfilter ZweiterFilter) throws Ausnahme;
	public native void VerschmelzeSymbolischeObjekte() throws Ausnahme;
	public native void VerschmelzeSymbolischeObjekte(boolean aktiv) throws Ausnahme;
	public native void Transformiere(eKoordRefSys System) throws Ausnahme;
	public native Eingabe GibEingabe() throws Ausnahme;
	public native void SetzeFortschrittswaechter(Fortschrittswaechter Zeiger) throws Ausnahme;
	public native void SetzeAbbruchsignal(Abbruchsignal Zeiger) throws Ausnahme;
	public native void SetzeProtokoll(Ausgabe Zeiger) throws Ausnahme;
}
