/*
 * Exception signalling that a key table with a whole key is required; only constructible here.
 */
package de.belritor.prilevex;

/**
 * Schlüssel-Tabelle mit ganzem Schlüssel erforderlich.
 *
 */
public class SchluesseltabelleGanzErforderlich extends Ausnahme {
	private SchluesseltabelleGanzErforderlich(String message) {
		super(message);
	}
}
