package de.belritor.prilevex;

/**
 * Ausnahme subtype with a message; its private constructor confines creation to native code.
 */
public class UnerlaubterBereich extends Ausnahme {

	private UnerlaubterBereich(String Text) {
		super(Text);
	}
}
