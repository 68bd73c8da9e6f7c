/*
 * An Ausgabe that writes into the file named in Erzeuge, in the encoding set with SetzeKodierung.
 * Every method is native on the handle the private constructor gives to Ausgabe.
 */
package de.belritor.prilevex;

public class DateiAusgabe extends Ausgabe
{
  private DateiAusgabe(long cppReference) {
  	super(cppReference);
  }
  public static native DateiAusgabe Erzeuge(String Pfad) throws Ausnahme;
  @Override
  public native void Oeffne() throws Ausnahme;
  @Override
  public native void Schliesse() throws Ausnahme;
  @Override
  public native void SchreibeZeichen(int zeichen) throws Ausnahme;
  public native void SchreibeZeile(String Text) throws Ausnahme;
  @Override
  public native void Leere() throws Ausnahme;
  public native void SetzeKodierung(eKodierung Kodierung) throws Ausnahme;
  public native eKodierung GibKodierung() throws Ausnahme;
}
