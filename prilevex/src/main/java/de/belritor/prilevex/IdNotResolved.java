/*
 * Description-only Ausnahme subtype; the private constructor keeps other Java code from creating
 * it.
 */
package de.belritor.prilevex;

public class IdNotResolved extends Ausnahme {

	private IdNotResolved(String beschreibung) {
		super(beschreibung);
	}
}
