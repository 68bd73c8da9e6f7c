package de.belritor.prilevex;

/**
 * Ausnahme subtype with a message, built natively because its sole constructor is private.
 */
public class VersionVerschieden extends Ausnahme {

	private VersionVerschieden(String Text) {
		super(Text);
	}
}
