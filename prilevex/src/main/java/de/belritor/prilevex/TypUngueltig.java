/*
 * Ausnahme subtype carrying a message, built only natively because its sole constructor is
 * private.
 */
package de.belritor.prilevex;

public class TypUngueltig extends Ausnahme {

	private TypUngueltig(String Text) {
		super(Text);
	}
}
