/*
 * Enumerates strings for the generic Enumerator base, whose protected hooks for the current item,
 * stepping, end test and reset are all native.
 */
package de.belritor.prilevex;

public class TextEnumerator extends Enumerator<String>
{
  private TextEnumerator(long cppReference) {
  	super(cppReference);
  }
  @Override
  protected native String GibObjekt_() throws Ausnahme;
  @Override
  protected native void Weiter_() throws Ausnahme;
  @Override
  protected native boolean IstBeendet_() throws Ausnahme;
  @Override
  protected native void ZumAnfang_() throws Ausnahme;
  public native eEnumeratorTyp GibEnumeratorTyp() throws Ausnahme;
}
