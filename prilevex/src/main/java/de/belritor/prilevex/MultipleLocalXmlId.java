/*
 * Ausnahme subtype carrying only a description, with a private constructor.
 */
package de.belritor.prilevex;

public class MultipleLocalXmlId extends Ausnahme {

	private MultipleLocalXmlId(String beschreibung) {
		super(beschreibung);
	}
}
