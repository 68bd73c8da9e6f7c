/*
 * An Ausgabe that writes single characters and whole lines into a buffer whose content GibPuffer
 * returns as a String, with an encoding that can be set and queried. Every method is native. The
 * constructor is private and there is no factory here, so instances arise only in native code.
 */
package de.belritor.prilevex;

public class TextpufferAusgabe extends Ausgabe
{
  private TextpufferAusgabe(long cppReference) {
  	super(cppReference);
  }
  @Override
  public native void Oeffne() throws Ausnahme;
  @Override
  public native void Schliesse() throws Ausnahme;
  @Override
  public native void SchreibeZeichen(int zeichen) throws Ausnahme;
  public native void SchreibeZeile(String Text) throws Ausnahme;
  @Override
  public native void Leere() throws Ausnahme;
  public native String GibPuffer() throws Ausnahme;
  public native String GibBeschreibung() throws Ausnahme;
  public native void SetzeKodierung(eKodierung Kodierung) throws Ausnahme;
  public native eKodierung GibKodierung() throws Ausnahme;
}
