/*
 * Ausnahme subtype with just a description; Java callers cannot instantiate it.
 */
package de.belritor.prilevex;

public class NichtInBELRITORVersion extends Ausnahme {

	private NichtInBELRITORVersion(String beschreibung) {
		super(beschreibung);
	}
}
