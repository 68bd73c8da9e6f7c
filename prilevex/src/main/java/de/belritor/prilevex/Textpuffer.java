/*
 * Holds a text buffer natively that can be set and read as a String and exposed as an Ausgabe or
 * Eingabe. Erzeuge builds it empty, from a string, from an Eingabe, or with a transcoding flag,
 * and Transkodiere and Transkodiert write and read that flag.
 */
package de.belritor.prilevex;

public class Textpuffer extends PrilevexObjekt
{
  private Textpuffer(long cppReference) {
  	super(cppReference);
  }
  public static native Textpuffer Erzeuge() throws Ausnahme;
  public static native Textpuffer Erzeuge(String Puffer) throws Ausnahme;
  public static native Textpuffer Erzeuge(Eingabe Zeiger) throws Ausnahme;
  public static native Textpuffer Erzeuge(boolean transkodieren) throws Ausnahme;
  public native Ausgabe GibAusgabe() throws Ausnahme;
  public native Eingabe GibEingabe() throws Ausnahme;
  public native String GibPuffer() throws Ausnahme;
  public native void Transkodiere(boolean Wert) throws Ausnahme;
  public native boolean Transkodiert() throws Ausnahme;
  public native void SetzePuffer(String Puffer) throws Ausnahme;
}
