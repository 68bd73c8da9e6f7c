/*
 * Transaktion objects come only from the static native Beginne, because the constructor is
 * private. The lock on the store and the collected changes live in native code, and the Java
 * object carries only the handle passed to PrilevexObjekt. Uebernimm and Verwirf each also take a
 * boolean erzeugen, which is passed on to native code.
 */
package de.belritor.prilevex;

/**
 * Nebenläufiger Zugriff:
 * Transaktionen sind unabhängig voneinander. In derselben Transaktion müssen alle Datenänderungen bearbeitet werden,
 * die zum selben Bestand gehören. Es darf nur eine Transaktion zur selben Zeit laufen.
 */
public class Transaktion extends PrilevexObjekt
{
  
  private Transaktion(long cppReference) {
  	super(cppReference);
  }

  /**
   * Beginnt eine Transaktion. Es wird ein Bestand für die Transaktion gesperrt, danach ist keine weitere Transaktion auf demselben Bestand möglich.
   * @param Bestand - Datenbestand, der gesperrt wird.
   * @return Transaktion
   * @throws Ausnahme
   */
  public static native Transaktion Beginne(Datenbestand Bestand) throws Ausnahme;
  
  /**
   * These three methods are static, so the switch they set or query belongs to no single
   * Transaktion instance.
   */
  public static native void Aktiviere() throws Ausnahme;
  public static native void Deaktiviere() throws Ausnahme;
  public static native boolean IstAktiv() throws Ausnahme;
  
  /**
   * Übernimmt die gesammelten Änderungen. Danach kann wieder auf dem Bestand gearbeitet werden.
   * @throws Ausnahme
   */
  public native void Uebernimm() throws Ausnahme;

  public native void Uebernimm(boolean erzeugen) throws Ausnahme;
  
  /**
   * Verwirft die gesammelten Änderungen.
   * @throws Ausnahme
   */
  public native void Verwirf() throws Ausnahme;

  public native void Verwirf(boolean erzeugen) throws Ausnahme;

}
