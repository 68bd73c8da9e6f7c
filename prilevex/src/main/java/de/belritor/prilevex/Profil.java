/*
 * Wraps a native PRILEVEX profile for one BELRITOR version. It answers which object types (Objektart)
 * and properties (Eigenschaft) are admitted, with their cardinalities, bounds, lengths and
 * patterns, and which entries and identifiers exist for an object type. Instances come from the
 * static native factories Erzeuge and GibStandardprofil. The profile path is edited through the
 * static SetzeProfildatei and EntferneProfildatei. Most queries come in overloads taking an
 * Eigenschaft or an Enumerator. Native methods that return arrays are private with a trailing
 * underscore, and a public wrapper copies each array into a fresh ArrayList through
 * fuelleSammlung.
 */
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

/**
 * Zuständig für die Verwaltung von Profilen.
 *
 */
public class Profil extends PrilevexObjekt {

	/**
	 * Profil Konstruktor.
	 *
	 * @param oIdent eindeutige Kennung aus der dll
	 */
	private Profil(long oIdent) {
		// Private, so no Java code outside this class can create a Profil; the handle is passed to
		// PrilevexObjekt, which registers it for release.
		super(oIdent);
	}

	/**
	 * Erzeuge ein Profilobjekt anhand eines Profilnamens.
	 *
	 * @param profilname Profilname
	 * @param eksysversion BELRITOR-Version
	 * @return Profil
	 * @throws Ausnahme Ausnahme
	 */
	public native static Profil Erzeuge(String profilname, Version eksysversion)
			throws Ausnahme;

	/**
	 * Liefert einen Enumerator über alle Profile.
	 *
	 * @return Enumerator
	 * @throws Ausnahme Ausnahme
	 */
	public native static Enumerator GibProfile()
			throws Ausnahme;

	/**
	 * Liefert das Standardprofil für eine gew. Version.
	 *
	 * @param eksysversion BELRITOR-Versionsnummer
	 * @return Profil
	 * @throws Ausnahme Ausnahme
	 */
	public native static Profil GibStandardprofil(Version eksysversion)
			throws Ausnahme;

	/**
	 * Profilpfad auslesen.
	 *
	 * @return Profilpfad
	 * @throws Ausnahme Ausnahme
	 */
	public native static AnyType GibProfilpfad()
			throws Ausnahme;

	/**
	 * Profildatei zum Profilpfad hinzufügen.
	 *
	 * @param profilDateiname Dateiname
	 * @throws Ausnahme Ausnahme
	 */
	public native static void SetzeProfildatei(String profilDateiname)
			throws Ausnahme;

	/**
	 * Profildatei aus dem Profilpfad entfernen.
	 *
	 * @param profilDateiname Dateiname
	 * @throws Ausnahme Ausnahme
	 */
	public native static void EntferneProfildatei(String profilDateiname)
			throws Ausnahme;

	/**
	 * Profilname.
	 *
	 * @return Profilname
	 * @throws Ausnahme Ausnahme
	 */
	public native String GibName()
			throws Ausnahme;

	/**
	 * Liefert Dateiname zu Profil.
	 *
	 *
	 * @return Dateiname
	 * @throws Ausnahme Ausnahme
	 */
	public native String GibDateiname()
			throws Ausnahme;

	/**
	 * Liefert BELRITOR-Version im Profil.
	 *
	 * @return Versionsnummer
	 * @throws Ausnahme Ausnahme
	 */
	public native Version GibVersion()
			throws Ausnahme;

	/**
	 * Fachobjektart-Namen.
	 *
	 * Liest für das aktuelle Profil alle verfügbaren Fachobjektarten aus.
	 *
	 * @return Enumerator auf Fachobjektarten
	 * @throws Ausnahme Ausnahme
	 */
	public native Enumerator GibObjektarten()
			throws Ausnahme;

	/**
	 * Fachobjektart-Namen.
	 *
	 * Liest für das aktuelle Profil die Fachobjektarten zu einer Eigenschaft aus.
	 *
	 * @param property &nbsp;
	 * @return Enumerator auf Fachobjektarten
	 * @throws Ausnahme Ausnahme
	 */
	public native Enumerator GibObjektarten(Eigenschaft property)
			throws Ausnahme;

	/**
	 * Anzahl zulässiger Fachobjektarten.
	 *
	 * @return Anzahl
	 * @throws Ausnahme Ausnahme
	 */
	public native int GibAnzahlObjektarten()
			throws Ausnahme;

	/**
	 * Anzahl zulässiger Fachobjektarten.
	 *
	 * @param property &nbsp;
	 * @return Anzahl
	 * @throws Ausnahme Ausnahme
	 */
	public native int GibAnzahlObjektarten(Eigenschaft property)
			throws Ausnahme;

	/**
	 * Element-Namen.
	 *
	 * Liest für die ausgewählte Fachobjektart alle Elemente aus.
	 *
	 * @param objektart &nbsp;
	 * @return Enumerator auf Profilelemente
	 * @throws Ausnahme Ausnahme
	 */
	public native Enumerator GibEigenschaften(Objektart objektart)
			throws Ausnahme;

	/**
	 * Element-Namen.
	 *
	 * Liest für die ausgewählte Eigenschaft alle Elemente aus.
	 *
	 * @param property &nbsp;
	 * @return Enumerator auf Profilelemente
	 * @throws Ausnahme Ausnahme
	 */
	public native Enumerator GibEigenschaften(Eigenschaft property)
			throws Ausnahme;

	/**
	 * Anzahl zulässiger Elemente.
	 *
	 * @param objektart &nbsp;
	 * @return Anzahl Elemente
	 * @throws Ausnahme Ausnahme
	 */
	public native int GibAnzahlEigenschaften(Objektart objektart)
			throws Ausnahme;

	/**
	 * Anzahl zulässiger Elemente.
	 *
	 * @param property &nbsp;
	 * @return Anzahl Elemente
	 * @throws Ausnahme Ausnahme
	 */
	public native int GibAnzahlEigenschaften(Eigenschaft property)
			throws Ausnahme;

	/**
	 * Beziehe eine Liste verfügbarer Fachbereichsversionen.
	 *
	 * @return Array von Fachbereichsversionen.
	 * @throws Ausnahme Ausnahme
	 */
	private native FblVersion[] GibFblVersionen_()
			throws Ausnahme;

	/**
	 * Returns the available domain versions as a new mutable ArrayList; each call fetches the
	 * array again from native code, and changes to the list do not reach that array.
	 */
	public List<FblVersion> GibFblVersionen()
			throws Ausnahme {
		// fuelleSammlung returns the same ArrayList that was passed in; a null array from the native
		// call throws NullPointerException here.
		return fuelleSammlung(new ArrayList<FblVersion>(), GibFblVersionen_());
	}

	/**
	 * Beziehe eine Liste verfügbarer Koordinatenreferenzsysteme.
	 *
	 * @throws Ausnahme Ausnahme
	 * @return Array von KoordRefSys
	 */
	private native eKoordRefSys[] GibKoordRefSys_()
			throws Ausnahme;

	/**
	 * Coordinate reference systems supported by the profile, kept in the order of the native
	 * array.
	 */
	public List<eKoordRefSys> GibKoordRefSys()
			throws Ausnahme {
		// The same copy pattern as in GibFblVersionen, so the caller always gets a new
		// ArrayList.
		return fuelleSammlung(new ArrayList<eKoordRefSys>(), GibKoordRefSys_());
	}

	/**
	 * Liest einen Eintrag aus.
	 *
	 * @param <T> &nbsp;
	 * @param objektart Objektart
	 * @param wert_ Wert
	 * @return Fachobjekt
	 * @throws Ausnahme Ausnahme
	 */
	public native <T> Fachobjekt GibEintrag(Objektart objektart, T wert_)
			throws Ausnahme;

	/**
	 * Besorge Liste aller Einträge.
	 *
	 * @param objektart Objektart
	 * @return Liste aller Einträge
	 * @throws Ausnahme Ausnahme
	 */
	@SuppressWarnings("rawtypes")
	public native AnyType GibEintraege(Objektart objektart)
			throws Ausnahme;

	/**
	 * Beziehe eine Liste der Einträge einer Objektart.
	 *
	 * @param objektart Objektart
	 * @param element Element
	 * @return Liste aller Einträge
	 * @throws Ausnahme Ausnahme
	 */
	@SuppressWarnings("rawtypes")
	public native AnyType GibEintraege(Objektart objektart, Eigenschaft element)
			throws Ausnahme;

	/**
	 * Besorge Liste aller Einträge.
	 *
	 * @param objektart Objektart
	 * @param enu Fachkennung
	 * @return Liste aller Einträge
	 * @throws Ausnahme Ausnahme
	 */
	@SuppressWarnings("rawtypes")
	public native AnyType GibEintraege(Objektart objektart, Enumerator enu)
			throws Ausnahme;

	/**
	 * Liefert Anzahl Einträge einer Objektart.
	 *
	 * @param objektart &nbsp;
	 * @return Anzahl der Einträge
	 * @throws Ausnahme Ausnahme
	 */
	public native int GibAnzahlEintraege(Objektart objektart)
			throws Ausnahme;

	/**
	 * Zählt Einträge zu einem best. Element.
	 *
	 * @param objektart &nbsp;
	 * @param element &nbsp;
	 * @return int
	 * @throws Ausnahme Ausnahme
	 */
	public native int GibAnzahlEintraege(Objektart objektart, Eigenschaft element)
			throws Ausnahme;

	/**
	 * Liefert Anzahl Einträge einer Objektart.
	 *
	 * @param objektart &nbsp;
	 * @param enu Enumerator auf Fachkennungswert
	 * @return Anzahl der Einträge
	 * @throws Ausnahme Ausnahme
	 */
	public native int GibAnzahlEintraege(Objektart objektart, Enumerator enu)
			throws Ausnahme;

	/**
	 * Beziehe eine Liste der Kennungen einer Objektart.
	 *
	 * @param objektart Objektart
	 * @param enu Fachkennung
	 * @return Liste der Kennungen
	 * @throws Ausnahme Ausnahme
	 */
	@SuppressWarnings("rawtypes")
	public native AnyType GibKennungen(Objektart objektart, Enumerator enu)
			throws Ausnahme;

	/**
	 * Kennungen der Fachobjekte.
	 *
	 * @param objektart Fachobjektart
	 * @return Liste der Kennungen.
	 * @throws Ausnahme Ausnahme
	 */
	@SuppressWarnings("rawtypes")
	public native AnyType GibKennungen(Objektart objektart)
			throws Ausnahme;

	/**
	 * Beziehe eine Liste der Kennungen einer Objektart.
	 *
	 * @param objektart Objektart
	 * @param element Element
	 * @return Liste der Kennungen
	 * @throws Ausnahme Ausnahme
	 */
	@SuppressWarnings("rawtypes")
	public native AnyType GibKennungen(Objektart objektart, Eigenschaft element)
			throws Ausnahme;

	/**
	 * Kardinalität einer Eigenschaft.
	 *
	 * @param element Eigenschaft
	 * @return Kardinalität der Eigenschaft
	 * @throws Ausnahme Ausnahme
	 */
	private native Integer[] GibKardinalitaet_(Eigenschaft element)
			throws Ausnahme;

	/**
	 * Cardinality of a property as the Integer list the native side supplies; the three
	 * GibKardinalitaet overloads pick their native counterpart at compile time from the argument's
	 * static type.
	 */
	public List<Integer> GibKardinalitaet(Eigenschaft e )
			throws Ausnahme {
		return fuelleSammlung(new ArrayList<Integer>(), GibKardinalitaet_(e));
	}

	/**
	 * Kardinalität einer Objektart.
	 *
	 * @param o Objektart
	 * @return Kardinalität der Objektart
	 * @throws Ausnahme Ausnahme
	 */
	private native Integer[] GibKardinalitaet_(Objektart o)
			throws Ausnahme;

	/**
	 * Object-type variant, which goes to the Objektart overload of GibKardinalitaet_.
	 */
	public List<Integer> GibKardinalitaet(Objektart o)
			throws Ausnahme {
		return fuelleSammlung(new ArrayList<Integer>(), GibKardinalitaet_(o));
	}

	/**
	 * Kardinalität zu einem Enumerator.
	 *
	 * @param enumerator Enumerator
	 * @return Kardinalität
	 * @throws Ausnahme Ausnahme
	 */
	private native Integer[] GibKardinalitaet_(Enumerator enumerator)
			throws Ausnahme;

	/**
	 * Enumerator variant, which goes to the Enumerator overload of GibKardinalitaet_.
	 */
	public List<Integer> GibKardinalitaet(Enumerator e)
			throws Ausnahme {
		return fuelleSammlung(new ArrayList<Integer>(), GibKardinalitaet_(e));
	}

	/**
	 * Existenzcheck.
	 *
	 * @param <T> Typ
	 * @param objekt prilevexObjekt
	 * @return Rückgabe
	 * @throws Ausnahme Ausnahme
	 */
	public native <T> boolean IstZugelassen(T objekt)
			throws Ausnahme;

	/**
	 * Existenzcheck für Objektart oder Element.
	 *
	 * @param <T> Typ
	 * @param objekt Prilevex Objekt
	 * @param element Element
	 * @return Rückgabe
	 * @throws Ausnahme Ausnahme
	 */
	public native <T> boolean IstZugelassen(T objekt, Eigenschaft element)
			throws Ausnahme;

	/**
	 * Element oder Fachobjektart zulässig?
	 *
	 * @param <T> Typ
	 * @param objekt PrilevexObjekt
	 * @param enu Enumerator für Objektart, Element
	 * @return true, wenn zulässig, sonst false
	 * @throws Ausnahme Ausnahme
	 */
	public native <T> boolean IstZugelassen(T objekt, Enumerator enu)
			throws Ausnahme;

	/**
	 * Ist Standardprofil verwendet worden.
	 *
	 * @return true, bei Standardprofil
	 * @throws Ausnahme Ausnahme
	 */
	public native boolean IstStandardprofil()
			throws Ausnahme;

	/**
	 * Ist Profil gültig.
	 *
	 * @return true, falls Profil fehlerfrei
	 * @throws Ausnahme Ausnahme
	 */
	public native boolean IstGueltig()
			throws Ausnahme;

	/**
	 * Muster für einen Parameter.
	 *
	 * @param eigenschaft Eigenschaft
	 * @return Muster
	 * @throws Ausnahme Ausnahme
	 */
	public native String GibMuster(Eigenschaft eigenschaft)
			throws Ausnahme;

	/**
	 * Muster für einen Parameter.
	 *
	 * @param enu Enumerator
	 * @return Muster
	 * @throws Ausnahme Ausnahme
	 */
	public native String GibMuster(Enumerator enu)
			throws Ausnahme;

	/**
	 * Obergrenze.
	 *
	 * @param eigenschaft &nbsp;
	 * @return Obergrenze
	 * @throws Ausnahme Ausnahme
	 */
	private native Object[] GibObergrenze_(Eigenschaft eigenschaft)
			throws Ausnahme;

	/**
	 * Upper bound as List<Object> because the native side returns a plain Object array whose
	 * element type is not fixed here; callers must check each element's type before casting.
	 */
	public List<Object> GibObergrenze(Eigenschaft e)
			throws Ausnahme {
		return fuelleSammlung(new ArrayList<Object>(), GibObergrenze_(e));
	}

	/**
	 * Untergrenze.
	 *
	 * @param eigenschaft &nbsp;
	 * @return Untergrenze
	 * @throws Ausnahme Ausnahme
	 */
	private native Object[] GibUntergrenze_(Eigenschaft eigenschaft)
			throws Ausnahme;

	/**
	 * Lower-bound counterpart of GibObergrenze, with the same Object-typed elements.
	 */
	public List<Object> GibUntergrenze(Eigenschaft e)
			throws Ausnahme {
		return fuelleSammlung(new ArrayList<Object>(), GibUntergrenze_(e));
	}

	/**
	 * Obergrenze.
	 *
	 * @param enumerator &nbsp;
	 * @return Obergrenze
	 * @throws Ausnahme Ausnahme
	 */
	private native Object[] GibObergrenze_(Enumerator enumerator)
			throws Ausnahme;

	/**
	 * Same upper-bound lookup, keyed by an Enumerator instead of an Eigenschaft.
	 */
	public List<Object> GibObergrenze(Enumerator e)
			throws Ausnahme {
		return fuelleSammlung(new ArrayList<Object>(), GibObergrenze_(e));
	}

	/**
	 * Untergrenze.
	 *
	 * @param enumerator &nbsp;
	 * @return Untergrenze
	 * @throws Ausnahme Ausnahme
	 */
	private native Object[] GibUntergrenze_(Enumerator enumerator)
			throws Ausnahme;

	/**
	 * Same lower-bound lookup, keyed by an Enumerator instead of an Eigenschaft.
	 */
	public List<Object> GibUntergrenze(Enumerator e)
			throws Ausnahme {
		return fuelleSammlung(new ArrayList<Object>(),GibUntergrenze_(e));
	}

	/**
	 * Maximallänge.
	 *
	 * @param eIdent Element Identifizierer
	 * @return Maximallänge
	 * @throws Ausnahme Ausnahme
	 */
	public native int GibLaenge(Eigenschaft eIdent)
			throws Ausnahme;

	/**
	 * Minimallänge.
	 *
	 * @param eIdent Element Identifizierer
	 * @return Minimallänge
	 * @throws Ausnahme Ausnahme
	 */
	public native int GibLaengeMin(Eigenschaft eIdent)
			throws Ausnahme;

	/**
	 * Maximallänge.
	 *
	 * @param enu Enumerator
	 * @return Maximallänge
	 * @throws Ausnahme Ausnahme
	 */
	public native int GibLaenge(Enumerator enu)
			throws Ausnahme;

	/**
	 * Minimallänge.
	 *
	 * @param enu Enumerator
	 * @return Minimallänge
	 * @throws Ausnahme Ausnahme
	 */
	public native int GibLaengeMin(Enumerator enu)
			throws Ausnahme;

	/**
	 * Prüfung auf Fachkennungen.
	 *
	 * @param eigenschaft Eigenschaft
	 * @return true, wenn Feld nur Fachkennungen enthalten kann.
	 * @throws Ausnahme Ausnahme
	 */
	public native boolean ErlaubtNurFachkennung(Eigenschaft eigenschaft)
			throws Ausnahme;

	/**
	 * Prüfung auf Fachkennungen.
	 *
	 * @param enu Enumerator
	 * @return true, wenn Feld nur Fachkennungen enthalten kann.
	 * @throws Ausnahme Ausnahme
	 */
	public native boolean ErlaubtNurFachkennung(Enumerator enu)
			throws Ausnahme;

	/**
	 * Prüfung auf Fachobjekte.
	 *
	 * @param eigenschaft Eigenschaft
	 * @return true, wenn Feld nur Fachobjekte enthalten kann.
	 * @throws Ausnahme Ausnahme
	 */
	public native boolean ErlaubtNurFachobjekt(Eigenschaft eigenschaft)
			throws Ausnahme;

	/**
	 * Prüfung auf Fachobjekte.
	 *
	 * @param enu Enumerator
	 * @return true, wenn Feld nur Fachobjekte enthalten kann.
	 * @throws Ausnahme Ausnahme
	 */
	public native boolean ErlaubtNurFachobjekt(Enumerator enu)
			throws Ausnahme;

	/**
	 * Existenzcheck für Objektart oder Element in jeweiliger Liste.
	 *
	 * @param obj Enumerator
	 * @param elem Element
	 * @param elemlist Liste von Eigenschaften
	 * @return true, wenn in Liste
	 * @throws Ausnahme Ausnahme
	 */
	private native static boolean  IstInEnumerator_(
			Enumerator obj, Eigenschaft elem, Eigenschaft[] elemlist)
			throws Ausnahme;

	/**
	 * Converts the list to an array for the native call. toArray with an empty array allocates one
	 * of the right size and keeps the list order, and a null elemlist throws NullPointerException
	 * before the native call is made.
	 */
	public static boolean IstInEnumerator(
			Enumerator obj, Eigenschaft elem, List<Eigenschaft> elemlist)
			throws Ausnahme {
		return IstInEnumerator_(obj, elem, elemlist.toArray(new Eigenschaft[0]));
	}
}
