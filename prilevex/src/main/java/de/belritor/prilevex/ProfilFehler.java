/*
 * Exception for profile errors; the private constructor keeps other Java code from creating it.
 */
package de.belritor.prilevex;

/**
 * Profilfehler.
 *
 */
public class ProfilFehler extends Ausnahme {
	private ProfilFehler(String message) {
		super(message);
	}
}
