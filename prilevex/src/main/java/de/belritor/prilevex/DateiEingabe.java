/*
 * An Eingabe that reads characters from the file named in Erzeuge. Every method of the Eingabe
 * contract runs natively on the handle the private constructor gives to Eingabe.
 */
package de.belritor.prilevex;

public class DateiEingabe extends Eingabe
{
  private DateiEingabe(long cppReference) {
  	super(cppReference);
  }
  public static native DateiEingabe Erzeuge(String Pfad) throws Ausnahme;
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
  @Override
  public native String GibBeschreibung() throws Ausnahme;
  @Override
  public native boolean IstGueltig() throws Ausnahme;
  @Override
  public native boolean IstBeendet() throws Ausnahme;
  @Override
  public native boolean IstArchiv() throws Ausnahme;
}
