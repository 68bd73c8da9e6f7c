/*
 * An Eingabe that reads characters from the Textpuffer passed to Erzeuge. Opening, rewinding,
 * reading, counting and the end, validity and archive checks all run natively on the handle the
 * private constructor gives to Eingabe. SetzeKodierung is the only method added beyond the
 * overridden Eingabe contract.
 */
package de.belritor.prilevex;

public class TextpufferEingabe extends Eingabe
{
  private TextpufferEingabe(long cppReference) {
  	super(cppReference);
  }
  public static native TextpufferEingabe Erzeuge(Textpuffer Puffer) throws Ausnahme;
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
  public native void SetzeKodierung(eKodierung Kodierung) throws Ausnahme;
}
