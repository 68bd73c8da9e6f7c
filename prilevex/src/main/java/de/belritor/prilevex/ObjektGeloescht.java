/*
 * Description-only Ausnahme subtype; new is unavailable outside this class.
 */
package de.belritor.prilevex;

public class ObjektGeloescht extends Ausnahme {

	private ObjektGeloescht(String beschreibung) {
		super(beschreibung);
	}
}
