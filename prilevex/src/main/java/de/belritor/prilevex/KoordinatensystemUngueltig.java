/*
 * Description-only Ausnahme subtype; new cannot create it outside this class.
 */
package de.belritor.prilevex;

public class KoordinatensystemUngueltig extends Ausnahme {

	private KoordinatensystemUngueltig(String beschreibung) {
		super(beschreibung);
	}
}
