/*
 * Exception for an unavailable property, which only this class can construct.
 */
package de.belritor.prilevex;

/**
 * Property nicht vorhanden.
 */
public class PropertyNotAvailable extends Ausnahme {
	private PropertyNotAvailable(String message) {
		super(message);
	}
}
