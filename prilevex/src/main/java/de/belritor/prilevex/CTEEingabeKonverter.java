/*
 * Reads the CTE text format from the Eingabe channel given to Erzeuge into a Datenbestand via
 * Lade. Only GibMetadaten runs Java code, turning the native string array into a list.
 */
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

public class CTEEingabeKonverter extends EingabeKonverter {

	private CTEEingabeKonverter(long cppReference) {
		super(cppReference);
	}

	public static native CTEEingabeKonverter Erzeuge(Eingabe Kanal) throws Ausnahme;
	public native Datenbestand Lade() throws Ausnahme;
	public native Datenbestand Lade(Objektartfilter Filter) throws Ausnahme;
	public native Version GibVersion() throws Ausnahme;
	public native Version GibVersion(boolean lesen) throws Ausnahme;
	public native FblVersion GibFblVersion() throws Ausnahme;
	public native void TransportiereErweiterungen() throws Ausnahme;
	public native void TransportiereErweiterungen(boolean Gruppen) throws Ausnahme;
	public native void SetzeProfilerkennung() throws Ausnahme;
	public native void SetzeProfilerkennung(boolean aktiv) throws Ausnahme;
	private native String[] GibMetadaten_(eMetadaten Kategorie) throws Ausnahme;
	@Override
	public List<String> GibMetadaten(eMetadaten Kategorie) throws Ausnahme {
		return fuelleSammlung(new ArrayList<String>(), this.GibMetadaten_(Kategorie));
	}
	public native void VerschmelzeSymbolischeObjekte() throws Ausnahme;
	public native void VerschmelzeSymbolischeObjekte(boolean aktiv) throws Ausnahme;
	public native void Transformiere(eKoordRefSys System) throws Ausnahme;
	public native Eingabe GibEingabe() throws Ausnahme;
}
