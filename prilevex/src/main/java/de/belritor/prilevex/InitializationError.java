/*
 * Ausnahme subtype holding just a description; only this class can construct it in Java.
 */
package de.belritor.prilevex;

public class InitializationError extends Ausnahme {

	private InitializationError(String beschreibung) {
		super(beschreibung);
	}
}
