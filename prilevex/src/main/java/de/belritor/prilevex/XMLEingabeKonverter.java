/*
 * Reads XML from the Eingabe channel given to Erzeuge into a Datenbestand via Lade, with no, one
 * or two Objektartfilter. Element names the reader uses can be set per eElementtyp, read back, or
 * reset with InitialisiereElementnamen. GibAnzahlSchemafehler returns a count of schema errors as
 * an int. Only GibMetadaten runs Java code, turning the native string array into a list.
 */
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

public class XMLEingabeKonverter extends EingabeKonverter {

	private XMLEingabeKonverter(long cppReference) {
		super(cppReference);
	}

	public static native XMLEingabeKonverter Erzeuge(Eingabe Kanal) throws Ausnahme;
	public native Version GibVersion() throws Ausnahme;
	public native Version GibVersion(boolean lesen) throws Ausnahme;
	public native FblVersion GibFblVersion() throws Ausnahme;
	public native void TransportiereErweiterungen() throws Ausnahme;
	public native void TransportiereErweiterungen(boolean Gruppen) throws Ausnahme;
	public native void SetzeProfilerkennung() throws Ausnahme;
	public native void SetzeProfilerkennung(boolean aktiv) throws Ausnahme;
	/**
	 * Returns a plain array across the native boundary for the public GibMetadaten to wrap.
	 */
	private native String[] GibMetadaten_(eMetadaten Kategorie) throws Ausnahme;
	@Override
	public List<String> GibMetadaten(eMetadaten Kategorie) throws Ausnahme {
		// Each call creates its own ArrayList and passes it with the native array to the inherited
		// fuelleSammlung, returning that result.
		return fuelleSammlung(new ArrayList<String>(), this.GibMetadaten_(Kategorie));
	}

	public native void SetzeSchemaLocation(String Text) throws Ausnahme;
	public native Datenbestand Lade() throws Ausnahme;
	public native Datenbestand Lade(Objektartfilter Filter) throws Ausnahme;
	public native Datenbestand Lade(Objektartfilter Filter, Objektartfilter ZweiterFilter) throws Ausnahme;

	/**
	 * Setter and getter are keyed by eElementtyp, so each element type carries its own name.
	 */
	public native void SetzeElementname(eElementtyp Elementtyp, String Name) throws Ausnahme;
	public native String GibElementname(eElementtyp Elementtyp) throws Ausnahme;
	public native void InitialisiereElementnamen() throws Ausnahme;

	public native void VerschmelzeSymbolischeObjekte() throws Ausnahme;
	public native void VerschmelzeSymbolischeObjekte(boolean aktiv) throws Ausnahme;
	public native void Transformiere(eKoordRefSys System) throws Ausnahme;
	public native Eingabe GibEingabe() throws Ausnahme;
	public native int GibAnzahlSchemafehler() throws Ausnahme;
}
