/*
 * Fremdobjekt binding whose native Importiere turns an Eingabe into a Fremddatenbestand.
 */
package de.belritor.prilevex;

public class IsybauObjekt extends Fremdobjekt {

	private IsybauObjekt(long id) {
		super(id);
	}

	public static native Fremddatenbestand Importiere(Eingabe eingabe) throws Ausnahme;
}
