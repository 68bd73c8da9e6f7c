/*
 * Ausnahme subtype holding a description; only this class can construct it.
 */
package de.belritor.prilevex;

public class ObjectToUriNotAvailable extends Ausnahme {

	private ObjectToUriNotAvailable(String beschreibung) {
		super(beschreibung);
	}
}
