/*
 * Transformer whose coordinate transformation and support check are native overrides of
 * Transformierer. Transformiere reports success as a boolean instead of returning a new
 * coordinate, and the summarisch overload adds one flag to the same call.
 */
package de.belritor.prilevex;

/**
 * Koordinatensysteme transformieren.
 *
 */
public class ProjTransformierer extends Transformierer {
	private ProjTransformierer(long ident) {
		// Private; it only passes the native handle up for release handling.
		super(ident);
	}

	/**
	 * Transformiere eine Koordinate.
	 *
	 * @param koord Koordinate
	 * @param ziel Ausgabekoordinatensystem
	 * @return true (bei Erfolg)
	 * @throws Ausnahme Ausnahme
	 */
	@Override
	public native boolean Transformiere(Koordinate koord, eKoordRefSys ziel)
			throws Ausnahme;

	/**
	 * Transformiere eine Koordinate.
	 *
	 * @param koord Koordinate
	 * @param ziel Ausgabekoordinatensystem
	 * @param summarisch &nbsp;
	 * @return true (bei Erfolg)
	 * @throws Ausnahme Ausnahme
	 */
	@Override
	public native boolean Transformiere(Koordinate koord, eKoordRefSys ziel, boolean summarisch)
			throws Ausnahme;

	/**
	 * Wird das Koordinatenreferenzsystem unterstützt.
	 *
	 * @param bezugssystem &nbsp;
	 * @return true, wenn unterstützt
	 * @throws Ausnahme Ausnahme
	 */
	@Override
	public native boolean IstUnterstuetzt(eKoordRefSys bezugssystem)
			throws Ausnahme;
}
