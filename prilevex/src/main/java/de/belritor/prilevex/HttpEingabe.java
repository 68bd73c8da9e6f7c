/*
 * Binds an HTTP-backed input source to native code: apart from the private constructor every
 * member is native, so the read position, open state and request settings all live behind the
 * handle id passed up to Eingabe. The Eingabe overrides give the common reading interface, while
 * the Gib and Setze pairs read and write the URL, request text, payload, user, password and POST
 * flag, and SetzeKodierung selects the character encoding.
 */
package de.belritor.prilevex;

public class HttpEingabe extends Eingabe {

	/**
	 * Private, so other Java code gets instances through Erzeuge rather than new.
	 */
	private HttpEingabe(long id) {
		super(id);
	}

	public static native HttpEingabe Erzeuge() throws Ausnahme;

	@Override
	public native void Oeffne() throws Ausnahme;

	@Override
	public native void Schliesse() throws Ausnahme;

	@Override
	public native void ZumAnfang() throws Ausnahme;

	@Override
	public native int LiesZeichen() throws Ausnahme;

	@Override
	public native int GibAnzahl() throws Ausnahme;
	
	public native String GibPfadname() throws Ausnahme;
	
	@Override
	public native String GibBeschreibung() throws Ausnahme;
	
	public native String GibFehlermeldung() throws Ausnahme;
	
	public native String GibURL() throws Ausnahme;

	public native String GibRequest() throws Ausnahme;

	public native String GibPayload() throws Ausnahme;

	public native String GibUser() throws Ausnahme;

	public native String GibPassword() throws Ausnahme;

	public native boolean GibPostRequest() throws Ausnahme;

	public native void SetzeURL(String url) throws Ausnahme;

	public native void SetzeRequest(String request) throws Ausnahme;

	public native void SetzePayload(String payload) throws Ausnahme;

	public native void SetzeUser(String user) throws Ausnahme;

	public native void SetzePassword(String password) throws Ausnahme;

	public native void SetzePostRequest(boolean postRequest) throws Ausnahme;

	@Override
	public native boolean IstGueltig() throws Ausnahme;

	@Override
	public native boolean IstBeendet() throws Ausnahme;

	@Override
	public native boolean IstArchiv() throws Ausnahme;

	public native void SetzeKodierung(eKodierung kodierung) throws Ausnahme;

}
