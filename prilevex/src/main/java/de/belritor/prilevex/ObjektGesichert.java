/*
 * Ausnahme subtype with a description and a private constructor only.
 */
package de.belritor.prilevex;

public class ObjektGesichert extends Ausnahme {

	private ObjektGesichert(String beschreibung) {
		super(beschreibung);
	}
}
