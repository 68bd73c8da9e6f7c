/*
 * Description-only Ausnahme subtype; its constructor is private to this class.
 */
package de.belritor.prilevex;

public class NichtImplementiert extends Ausnahme {

	private NichtImplementiert(String beschreibung) {
		super(beschreibung);
	}
}
