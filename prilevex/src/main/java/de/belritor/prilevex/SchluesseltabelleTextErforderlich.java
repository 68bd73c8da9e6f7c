/*
 * Exception signalling that a text key table is required; only this class can construct it.
 */
package de.belritor.prilevex;

/**
 * Text-Schlüssel-Tabelle erforderlich.
 *
 */
public class SchluesseltabelleTextErforderlich extends Ausnahme {
	private SchluesseltabelleTextErforderlich(String message) {
		super(message);
	}
}
