/*
 * Base class for Java objects that stand for a native PRILEVEX object, identified by a long handle.
 * Each constructor call registers a State that holds only that handle with one shared Cleaner. The
 * native object is then released through the static Befreie(long), either on close or after the
 * Java object becomes unreachable. Static initialization loads the native libraries through
 * PrilevexLoader before kard_max is fetched by a native call, so the field order must be kept.
 */
package de.belritor.prilevex;

import java.lang.ref.Cleaner;
import java.util.Arrays;
import java.util.Collection;

/**
 * Zugriff auf Prilevex-Objekte.
 *
 * <p>Basisklasse aller Java-Objekte, die ein natives PRILEVEX-Objekt repräsentieren.</p>
 */
public class PrilevexObjekt implements AutoCloseable {
	/**
	 * Cleaner zum Freigeben der nativen Objekte.
	 */
	private static final Cleaner cleaner = Cleaner.create();

	/**
	 * Codestück, das im Cleaner aufgeräumt wird, bei der close-Methode!
	 */
	private static class State implements Runnable {
		/**
		 * Holds the handle by value, not a reference to its owner; a Cleaner action that
		 * referenced its owner would keep it reachable and never run.
		 */
		volatile long ident;

		State(long id) {
			this.ident = id;
		}

		@Override
		public void run() {
			// Es darf hier kein Ausnahme nach außen durchschlagen!
			try {
				// The static overload is used because the owning object may already be unreachable
				// when this runs.
				Befreie(this.ident); // static call !
			} catch (Ausnahme ex) {
				// Only Ausnahme is caught and logged with the handle, so the release attempt ends
				// quietly.
				System.out.println("Exception during Clean PrilevexObjekt: " + String.valueOf(this.ident));
			}
		}
	}

	/**
	 * Dummy - hier werden die Prilevex-Bibliotheken geladen werden!
	 */
	private static final boolean loaded = PrilevexLoader.load();

	/**
	 * Undef-Wert für float-Attribute.
	 */
	public static final float f_undef = -99999.0f;

	/**
	 * Undef-Wert für double-Attribute.
	 */
	public static final double d_undef = -99999999.0;

	/**
	 * Undef-Wert für z-Zahlen.
	 */
	public static final int z_undef = 0;

	/**
	 * Kardinalität für unbegrenzt.
	 */
	public static final int kard_max = gibKardMax_();

	/**
	 * Two wrappers with the same value refer to the same native object, which Vergleiche relies
	 * on.
	 */
	private final long oIdent; // Brücke in den nativen Speicherbereich
	private final State state;
	private final Cleaner.Cleanable cleanable;

	@Override
	public void close() {
		// Cleanable.clean runs the State action at most once, whether it is triggered here or by
		// the Cleaner, so calling close again does not release the handle twice.
		cleanable.clean();
	}

	/**
	 * Gibt die Klasse des Objekts zurück.
	 * @return Klassenname
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	public native String GibKlassenname() throws Ausnahme;

	/**
	 * Liefert Dokumentation zum Objekt.
	 *
	 * @return String Klassendokumentation
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	public native String GibDokumentation() throws Ausnahme;

	/**
	 * Liefert Enumerator zu Objekt.
	 *
	 * @param objekt Prilevex-Objekt
	 * @return Enumerator
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	public static native Enumerator GibEnumerator(PrilevexObjekt objekt)
			throws Ausnahme;

	/**
	 * Vernichtet das C++-Objekt in dem nativen Bereich!
	 *
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	public native void Vernichte() throws Ausnahme;

	/**
	 * Prüft, ob eKoordRefSys ein Koordinatenreferenzsystem beschreibt.
	 * @param eksys KoordRefSys
	 * @return true, wenn Koordinatenreferenzsystem
	 * @throws Ausnahme Ausnahme
	 */
	public static native boolean IstKoordRefSys(
			eKoordRefSys eksys) throws Ausnahme;

	/**
	 * Gibt true zurück, wenn das KRS ein Höhensystem beschreibt.
	 * @param eksys KoordRefSys
	 * @return true, wenn Höhensystem
	 * @throws Ausnahme Ausnahme
	 */
	public static native boolean IstHoehensystem(
			eKoordRefSys eksys) throws Ausnahme;

	/**
	 * Liefert zu einem Koordinatenreferenzsystem die EPSG-Kennung.
	 * @param eksys Koordinatensystem-Kennung
	 * @return int EPSG-Kennung
	 * @throws Ausnahme Ausnahme
	 */
	public static native int GibEpsgCode(
			eKoordRefSys eksys) throws Ausnahme;

	/**
	 * Maximale Kardinalität.
	 * @return Integer
	 */
	private static native int gibKardMax_();

	/**
	 * Vergleicht, ob zwei Java-Objekte den gleichen Zeiger auf den nativen
	 * Speicherbereich haben und somit das gleiche native Objekt repräsentieren.
	 *
	 * @param other Ein zu vergleichendes anderes Objekt
	 * @return true - wenn beide den gleichen Zeiger besitzen
	 */
	public boolean Vergleiche(PrilevexObjekt other) {
		// Compares handles only; a null other throws NullPointerException.
		return this.oIdent == other.oIdent;
	}

	/**
	 * Befreit das C++-Objekt in dem nativen Speicherbereich!
	 *
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	private native void Befreie() throws Ausnahme;

	/**
	 * Befreit das C++-Objekt in dem nativen Speicherbereich!
	 *
	 * @param oId Identifizierer des Objektes auf nativer Seite
	 * @throws Ausnahme Fehlermeldung bei unzulässigem oIdent
	 * (Objekt wurde falsch instanziiert)
	 */
	public native static void Befreie(long oId) throws Ausnahme;

	/**
	 * Konstruktor von PrilevexObjekt.
	 *
	 * @param oIdent eindeutige Kennung aus der dll
	 */
	protected PrilevexObjekt(long oIdent) {
		this.oIdent = oIdent;
		this.state = new State(oIdent);
		// Registering in the constructor covers every subclass instance, so each handle is handed
		// to Befreie at most once.
		this.cleanable = cleaner.register(this, this.state);
	}

	/**
	 * Getter auf oIdent.
	 *
	 * @return the oIdent
	 */
	public long GibIdentifizierer() {
		return this.oIdent;
	}

	/**
	 * Helferfkt.
	 * @param <T> Typ
	 * @param sammlung Collection
	 * @param elemente Array
	 * @param <C> Art der Collection, die zurückgegeben wird
	 * @return Collection
	 */
	protected <T, C extends Collection<T>> C fuelleSammlung(C sammlung, T[] elemente) {
		// Appends all elements in array order to the given collection and returns that same
		// collection; a null array throws NullPointerException from Arrays.asList.
		sammlung.addAll(Arrays.asList(elemente));
		return sammlung;
	}
}
