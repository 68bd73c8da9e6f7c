/*
 * Base for coordinate transformers implemented in Java. A subclass supplies the two Transformiere
 * variants and IstUnterstuetzt, and the protected no-argument constructor creates and binds the
 * native counterpart.
 */
package de.belritor.prilevex;

public abstract class Transformierer extends PrilevexObjekt {

  protected Transformierer(long cppReference) {
  	super(cppReference);
  }

  // legt das native Gegenstück an und verbindet es mit diesem Objekt
  protected Transformierer() {
    // Java requires the this(...) call first, so init must be static. finish then runs on this
    // instance only after the long constructor has stored the handle.
    this(init());
    finish();
  }

  private static native long init();
  private native void finish();

  abstract public boolean Transformiere(Koordinate Koordinaten, eKoordRefSys Bezugssystem) throws Ausnahme;
  abstract public boolean Transformiere(Koordinate Koordinaten, eKoordRefSys Quelle, boolean QuelleOderZiel) throws Ausnahme;
  abstract public boolean IstUnterstuetzt(eKoordRefSys Bezugssystem) throws Ausnahme;
  public native boolean ErlaubeInitialisierung(boolean Erlauben) throws Ausnahme;
  public native boolean KannInitialisieren() throws Ausnahme;
}
