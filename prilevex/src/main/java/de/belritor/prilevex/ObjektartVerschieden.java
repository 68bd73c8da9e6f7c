/*
 * Description-only Ausnahme subtype; the private constructor blocks creation elsewhere.
 */
package de.belritor.prilevex;

public class ObjektartVerschieden extends Ausnahme {

	private ObjektartVerschieden(String beschreibung) {
		super(beschreibung);
	}
}
