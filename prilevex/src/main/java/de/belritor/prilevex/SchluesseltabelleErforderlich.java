/*
 * Exception signalling that a key table is required; only this class can construct it.
 */
package de.belritor.prilevex;

/**
 * Schlüssel-Tabelle erforderlich.
 *
 */
public class SchluesseltabelleErforderlich extends Ausnahme {
	private SchluesseltabelleErforderlich(String message) {
		super(message);
	}
}
