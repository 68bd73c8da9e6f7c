/*
 * Represents a model version of main, sub and development numbers, optionally tied to a
 * Fachmodell. The private constructor means instances come from the Erzeuge factories or from
 * methods that return versions. Static members count and enumerate the known versions and give the
 * smallest and largest one, each also offered with a Fachmodell argument. Instance members compare
 * two versions, step to a predecessor or successor, and render text or documentation.
 */
package de.belritor.prilevex;

public class Version extends PrilevexObjekt
{
  private Version(long cppReference) {
  	super(cppReference);
  }
  
  /**
   * Three factory variants add, in turn, the development version and the Fachmodell to the main
   * and sub version.
   */
  public static native Version Erzeuge(int Hauptversion, int Unterversion) throws Ausnahme;
  public static native Version Erzeuge(int Hauptversion, int Unterversion, int Entwicklungsversion) throws Ausnahme;
  public static native Version Erzeuge(int Hauptversion, int Unterversion, int Entwicklungsversion, Fachmodell Datenmodell) throws Ausnahme;
  public static native int GibAnzahl() throws Ausnahme;
  public static native int GibAnzahl(Fachmodell Datenmodell) throws Ausnahme;
  public native Version Kopiere() throws Ausnahme;
  public native int GibHauptversion() throws Ausnahme;
  public native int GibUnterversion() throws Ausnahme;
  public native int GibEntwicklungsversion() throws Ausnahme;
  public native Version GibVorlaeuferversion() throws Ausnahme;
  public native Version GibNachfolgerversion() throws Ausnahme;
  public native String GibText() throws Ausnahme;
  public native String GibText(boolean OID) throws Ausnahme;
  /**
   * There is no combined at-most or at-least test, so such checks join two calls, for example
   * IstKleiner or IstGleich.
   */
  public native boolean IstKleiner(Version Vergleich) throws Ausnahme;
  public native boolean IstGroesser(Version Vergleich) throws Ausnahme;
  public native boolean IstGleich(Version Vergleich) throws Ausnahme;
  public native boolean HatFachbedeutung() throws Ausnahme;
  public native eModellierung GibModellierung() throws Ausnahme;
  /**
   * Returns the raw Enumerator type, so the element type is not checked at compile time and
   * callers must cast the items they read.
   */
  public static native Enumerator GibEnumerator() throws Ausnahme;
  public static native Enumerator GibEnumerator(Fachmodell Datenmodell) throws Ausnahme;
  public static native Enumerator GibEnumerator(Fachmodell Datenmodell, boolean PrilevexVersion) throws Ausnahme;
  public native Enumerator GibSchemaEnumerator() throws Ausnahme;
  public native String GibDokumentation(String Sprache) throws Ausnahme;
  public native int GibOID() throws Ausnahme;
  public native Fachmodell GibFachdatenmodell() throws Ausnahme;
  public static native Version GibMinimaleVersion() throws Ausnahme;
  public static native Version GibMinimaleVersion(Fachmodell Datenmodell) throws Ausnahme;
  public static native Version GibMaximaleVersion() throws Ausnahme;
  public static native Version GibMaximaleVersion(Fachmodell Datenmodell) throws Ausnahme;
}
