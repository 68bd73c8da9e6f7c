package de.belritor.prilevex;

/**
 * Enumerates Version objects for the generic Enumerator base, implementing its protected item,
 * step, end and reset hooks natively.
 */
public class VersionEnumerator extends Enumerator<Version>
{
  private VersionEnumerator(long cppReference) {
  	super(cppReference);
  }
  @Override
  protected native Version GibObjekt_() throws Ausnahme;
  @Override
  protected native void Weiter_() throws Ausnahme;
  @Override
  protected native boolean IstBeendet_() throws Ausnahme;
  @Override
  protected native void ZumAnfang_() throws Ausnahme;
  public native eEnumeratorTyp GibEnumeratorTyp() throws Ausnahme;
}
