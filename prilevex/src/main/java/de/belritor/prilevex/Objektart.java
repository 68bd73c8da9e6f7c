/*
 * Native-backed description of an object type within a Version, found by name with Gib. Instances
 * report their properties, base and sub types, identifiers, geometry and many type flags.
 * Collection queries come in two layers: a private native method returns an array, and a public
 * wrapper hands that array with a new ArrayList to the inherited fuelleSammlung and returns its
 * result. The no-argument GibEigenschaften instead returns a native Enumerator.
 */
package de.belritor.prilevex;

import java.util.ArrayList;
import java.util.List;

public class Objektart extends PrilevexObjekt {

	private Objektart(long id) {
		super(id);
	}

	public static native Objektart Gib(String name, Version version) throws Ausnahme;

	public native int GibAnzahlEigenschaften() throws Ausnahme;

	public native int GibAnzahlEigenschaften(boolean alleVersionen) throws Ausnahme;

	public native Enumerator GibEigenschaften() throws Ausnahme;

	private native Eigenschaft[] GibEigenschaften_(boolean erzAlleVersionenFlag) throws Ausnahme;

	/**
	 * Each call starts from a fresh ArrayList, so lists from different calls are never the same
	 * object; the flag goes to native code unchanged.
	 */
	public List<Eigenschaft> GibEigenschaften(boolean erzAlleVersionenFlag) throws Ausnahme {
		return fuelleSammlung(new ArrayList<Eigenschaft>(), GibEigenschaften_(erzAlleVersionenFlag));
	}

	public native Fachobjekt GibInstanz() throws Ausnahme;

	/**
	 * T is erased, so native code receives the key as a plain Object, and nothing at compile time
	 * ties it to the integer or text key kinds reported by HatGanzzahlkennung and HatTextkennung.
	 */
	public native <T> Fachobjekt GibEintrag(T schluessel) throws Ausnahme;

	public native AnyType GibEintraege() throws Ausnahme;

	private native Objektart[] GibBasisobjektarten_() throws Ausnahme;

	public List<Objektart> GibBasisobjektarten() throws Ausnahme {
		return fuelleSammlung(new ArrayList<Objektart>(), GibBasisobjektarten_());
	}

	private native Objektart[] GibUnterobjektarten_() throws Ausnahme;

	public List<Objektart> GibUnterobjektarten() throws Ausnahme {
		return fuelleSammlung(new ArrayList<Objektart>(), GibUnterobjektarten_());
	}

	public native String GibName() throws Ausnahme;

	public native String GibSchemaname() throws Ausnahme;

	public native Version GibVersion() throws Ausnahme;

	public native Objektart GibNetzbezug() throws Ausnahme;

	public native int GibTabellenlaenge() throws Ausnahme;

	public native AnyType GibKennungen() throws Ausnahme;

	public native boolean HatGanzzahlkennung() throws Ausnahme;

	public native boolean HatTextkennung() throws Ausnahme;

	public native boolean HatFachbedeutung() throws Ausnahme;

	/**
	 * The overloads narrow the geometry test step by step: any geometry, then a given eGeoTyp,
	 * then that type with lookInParents passed through as well.
	 */
	public native boolean HatGeometrie() throws Ausnahme;

	public native boolean HatGeometrie(eGeoTyp geoTyp) throws Ausnahme;

	public native boolean HatGeometrie(eGeoTyp geoTyp, boolean lookInParents) throws Ausnahme;

	public native boolean HatFachkennung() throws Ausnahme;

	public native boolean IstAbstrakt() throws Ausnahme;

	public native boolean IstSymbol() throws Ausnahme;

	public native boolean IstDatentyp() throws Ausnahme;

	public native boolean IstFachdatentyp() throws Ausnahme;

	public native boolean IstAufzaehlung() throws Ausnahme;

	public native boolean IstErweiterung() throws Ausnahme;

	public native boolean IstGleich(Objektart objektart) throws Ausnahme;

	public native boolean IstKonfiguriert() throws Ausnahme;

	public native boolean IstInstanzierbar() throws Ausnahme;

	public native boolean IstKonzeptionell() throws Ausnahme;

	public native boolean IstHistorisierend() throws Ausnahme;

	public native boolean IstSchluesseltabelle() throws Ausnahme;

	public native boolean IstVereinigungstyp() throws Ausnahme;

	public native boolean IstErweiterbar() throws Ausnahme;

	public native boolean IstGeometriemodell() throws Ausnahme;

	/**
	 * Static, unlike the other queries: it returns an Enumerator for a whole Version rather than
	 * for this instance.
	 */
	public static native Enumerator GibEnumerator(Version version) throws Ausnahme;

	public native String GibBedingung() throws Ausnahme;

	public native int GibOID() throws Ausnahme;

	public native int GibGenauigkeit() throws Ausnahme;

	public native eTypKategorie GibKategorie() throws Ausnahme;

	/**
	 * The caller's target type fixes T; since T is erased, the cast happens at the call site,
	 * where a mismatch shows up as ClassCastException.
	 */
	public native <T> T GibTypkennzeichner(eTypkennzeichner typkennzeichner) throws Ausnahme;

	public native eFbGeoTyp GibSymbolart() throws Ausnahme;
}
