/*
 * Description-only Ausnahme subtype whose private constructor blocks outside construction.
 */
package de.belritor.prilevex;

public class NurLesen extends Ausnahme {

	private NurLesen(String beschreibung) {
		super(beschreibung);
	}
}
