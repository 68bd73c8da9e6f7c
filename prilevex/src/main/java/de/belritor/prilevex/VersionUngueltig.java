package de.belritor.prilevex;

/**
 * Ausnahme subtype with a message; only native code creates it, since its constructor is private.
 */
public class VersionUngueltig extends Ausnahme {

	private VersionUngueltig(String Text) {
		super(Text);
	}
}
