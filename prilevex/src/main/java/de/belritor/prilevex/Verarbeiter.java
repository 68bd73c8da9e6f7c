/*
 * Base for processing steps implemented in Java. Subclasses supply Kopiere and FuehreAus, while
 * parameter access and the identifier are native. The protected no-argument constructor creates
 * the native counterpart with init and binds it with finish after the handle is stored.
 */
package de.belritor.prilevex;

public abstract class Verarbeiter extends PrilevexObjekt
{
  private static native long init();
  private native void finish();

	protected Verarbeiter(long cppReference) {
		super(cppReference);
	}
	
	// legt das native Gegenstück an und verbindet es mit diesem Objekt
	protected Verarbeiter() {
		this(init());
		finish();
	}
	
	abstract public Verarbeiter Kopiere() throws Ausnahme;
	abstract public String FuehreAus() throws Ausnahme;
	public native String GibParameterwert(String Name) throws Ausnahme;
	public native AnyType GibParameternamen() throws Ausnahme;
	public native long GibKennung() throws Ausnahme;
	public native void StarteParameterLesen() throws Ausnahme;
}
