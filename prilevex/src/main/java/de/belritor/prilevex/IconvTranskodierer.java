/*
 * Native Transkodierer that converts text or a single int between two eKodierung values and
 * reports which encodings it supports.
 */
package de.belritor.prilevex;

public class IconvTranskodierer extends Transkodierer {

	private IconvTranskodierer(long id) {
		super(id);
	}

	@Override
	public native String Transkodiere(String text, eKodierung quelle, eKodierung ziel) throws Ausnahme;

	@Override
	public native int Transkodiere(int zahl, eKodierung quelle, eKodierung ziel) throws Ausnahme;

	@Override
	public native boolean IstUnterstuetzt(eKodierung kodierung) throws Ausnahme;
}
