/*
 * Base for encoding converters implemented in Java. Subclasses convert strings and single
 * characters and report support for an encoding. The protected constructor creates the native
 * counterpart with init and binds it with finish, in the same order as in Transformierer.
 */
package de.belritor.prilevex;

public abstract class Transkodierer extends PrilevexObjekt {

  protected Transkodierer(long cppReference) {
  	super(cppReference);
  }

  // legt das native Gegenstück an und verbindet es mit diesem Objekt
  protected Transkodierer() {
    this(init());
    finish();
  }

  private static native long init();
  private native void finish();

  abstract public String Transkodiere(String Puffer, eKodierung Quelle, eKodierung Ziel) throws Ausnahme;
  abstract public int Transkodiere(int Zeichen, eKodierung Quelle, eKodierung Ziel) throws Ausnahme;
  abstract public boolean IstUnterstuetzt(eKodierung Kodierung) throws Ausnahme;
}
