/*
 * Writes a Datenbestand in the CTE text format to the Ausgabe channel given to Erzeuge, all in
 * native code on the handle the private constructor hands to AusgabeKonverter.
 */
package de.belritor.prilevex;

public class CTEAusgabeKonverter extends AusgabeKonverter {

	private CTEAusgabeKonverter(long cppReference) {
		super(cppReference);
	}

	public static native CTEAusgabeKonverter Erzeuge(Ausgabe Kanal) throws Ausnahme;
	public native void Entlade(Datenbestand Bestand) throws Ausnahme;
	public native void Komprimiere(boolean aktiv) throws Ausnahme;
}
