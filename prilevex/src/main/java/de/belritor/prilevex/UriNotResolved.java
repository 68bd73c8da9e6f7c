package de.belritor.prilevex;

/**
 * Ausnahme subtype with a message, created only natively because its constructor is private.
 */
public class UriNotResolved extends Ausnahme {

	private UriNotResolved(String Text) {
		super(Text);
	}
}
