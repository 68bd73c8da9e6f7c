/*
 * Native-backed message channel. Static members act on the shared machinery: they start and stop
 * it, register a Verarbeiter and set the parallelism. Each instance, created with or without a
 * name, sends, receives an Eingabe, and carries its own parameters, wait time and identifier.
 */
package de.belritor.prilevex;

public class Kommunikationskanal extends PrilevexObjekt {

	private Kommunikationskanal(long id) {
		super(id);
	}

	public static native Kommunikationskanal Erzeuge() throws Ausnahme;

	public static native Kommunikationskanal Erzeuge(String name) throws Ausnahme;

	public static native void Starte() throws Ausnahme;

	public static native void Beende() throws Ausnahme;

	public static native void Registriere(Verarbeiter verarbeiter) throws Ausnahme;

	public static native void SetzeParallelitaet(int parallelitaet) throws Ausnahme;

	public native void Sende() throws Ausnahme;

	public native Eingabe Empfange() throws Ausnahme;

	public native void SetzeParameter(String name, String wert) throws Ausnahme;

	public native void SetzeWartezeit(int wartezeit) throws Ausnahme;

	public native long GibKennung() throws Ausnahme;
}
