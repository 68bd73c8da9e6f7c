/*
 * Groups process-wide hooks and settings into static native methods. The private constructor keeps
 * Java code from creating instances, and none are needed. The Registriere overloads hand Java
 * implementations of Protokollant, Fortschrittswaechter, Abbruchsignal, Transformierer and
 * Transkodierer to native code. GibTransformierer and GibTranskodierer return such objects, and
 * Transformiere and Transkodiere offer the same operations statically. Most other members come as
 * Setze/Gib pairs over one boolean, string or double value each.
 */
package de.belritor.prilevex;

public class Umgebung extends PrilevexObjekt
{
  private Umgebung(long cppReference) {
  	super(cppReference);
  }

  public static native Protokollant Registriere(Protokollant Instanz) throws Ausnahme;
  /**
   * Same as the one-argument form, but it also passes an eProtokollTyp to native code with the
   * instance.
   */
  public static native Protokollant Registriere(Protokollant Instanz, eProtokollTyp Typ) throws Ausnahme;
  public static native Fortschrittswaechter Registriere(Fortschrittswaechter Instanz) throws Ausnahme;
  public static native Abbruchsignal Registriere(Abbruchsignal Instanz) throws Ausnahme;
  /**
   * A Transformierer built with its protected no-argument constructor has already bound its native
   * counterpart through finish before it arrives here, so native code can call its abstract
   * methods.
   */
  public static native Transformierer Registriere(Transformierer Instanz) throws Ausnahme;
  /**
   * Unlike the other overloads, it returns nothing and ties an ObjektWandler to one Objektart
   * instead of installing a single global hook.
   */
  public static native void Registriere(Objektart Typ, ObjektWandler Wandler) throws Ausnahme;
  /**
   * As with Transformierer, a Transkodierer built with its no-argument constructor is bound to its
   * native side before being registered.
   */
  public static native Transkodierer Registriere(Transkodierer Instanz) throws Ausnahme;
  /**
   * A global switch for extensions, read back by GibErweiterungen. It is separate from the
   * per-converter TransportiereErweiterungen calls on the input and output converters.
   */
  public static native void AktiviereErweiterungen() throws Ausnahme;
  public static native void DeaktiviereErweiterungen() throws Ausnahme;
  public static native boolean GibErweiterungen() throws Ausnahme;
  /**
   * These five getters return release and schema information as strings computed natively, and
   * none has a setter.
   */
  public static native String GibPRILEVEXReleaseDatum() throws Ausnahme;
  public static native String GibPRILEVEXReleaseVersion() throws Ausnahme;
  public static native String GibPRILEVEXReleaseVersionURL() throws Ausnahme;
  public static native String GibExpressVersion() throws Ausnahme;
  public static native String GibSchemaDBVersion() throws Ausnahme;
  /**
   * A single double, shared across the process and readable and writable through this pair.
   */
  public static native double GibVergleichsgenauigkeit() throws Ausnahme;
  public static native void SetzeVergleichsgenauigkeit(double Wert) throws Ausnahme;
  public static native eGeoFormat GibGeometrieformat() throws Ausnahme;
  /**
   * Looks up the text for an int value within the eAufzaehlungen enumeration given as the first
   * argument.
   */
  public static native String GibTextZuWert(eAufzaehlungen Aufzaehlung, int Wert) throws Ausnahme;
  /**
   * Passes a message number, text, message kind and log kind to native code in one call.
   */
  public static native void Melde(int Nummer, String Text, eMeldTyp Meldungstyp, eProtokollTyp Protokolltyp) throws Ausnahme;
  /**
   * Each directory has a getter and a setter taking the path as a plain String, so the Java side
   * does not check the path.
   */
  public static native String GibFbVerzeichnis() throws Ausnahme;
  public static native void SetzeFbVerzeichnis(String Pfad) throws Ausnahme;
  public static native String GibXMLSchemaVerzeichnis() throws Ausnahme;
  public static native void SetzeXMLSchemaVerzeichnis(String Pfad) throws Ausnahme;
  /**
   * The getter for call logging is separated from its setter on the line
   * SetzeAufrufprotokollierung by the concurrency pair below.
   */
  public static native boolean GibAufrufprotokollierung() throws Ausnahme;
  public static native void SetzeNebenlaeufigkeit(boolean aktiv) throws Ausnahme;
  public static native boolean GibNebenlaeufigkeit() throws Ausnahme;
  public static native void SetzeAufrufprotokollierung(boolean aktiv) throws Ausnahme;
  /**
   * The switch turns memory logging on or off, and SchreibeSpeicherverbrauch writes the report as
   * a separate call.
   */
  public static native void ProtokolliereSpeicherverbrauch(boolean aktiv) throws Ausnahme;
  public static native void SchreibeSpeicherverbrauch() throws Ausnahme;
  /**
   * Like the pairs around it, each Setze takes a boolean and the matching Gib returns a boolean.
   */
  public static native void SetzeSchluesseltabellenpruefung(boolean aktiv) throws Ausnahme;
  public static native boolean GibSchluesseltabellenpruefung() throws Ausnahme;
  public static native void SetzeSchluesseltabelleneinbettung(boolean aktiv) throws Ausnahme;
  public static native boolean GibSchluesseltabelleneinbettung() throws Ausnahme;
  public static native void SetzeXMLSchemavalidierung(boolean aktiv) throws Ausnahme;
  public static native boolean GibXMLSchemavalidierung() throws Ausnahme;
  public static native String GibRessourcenVerzeichnis() throws Ausnahme;
  public static native void SetzeRessourcenVerzeichnis(String Pfad) throws Ausnahme;
  public static native String GibSRSPraefix() throws Ausnahme;
  public static native void SetzeSRSPraefix(String Praefix) throws Ausnahme;
  public static native void SetzeVerschmelzungSymbolischeObjekte(boolean Wert) throws Ausnahme;
  public static native boolean GibVerschmelzungSymbolischeObjekte() throws Ausnahme;
  /**
   * Setzt die Einstellung für die globale Kennungskorrektur.
   * @param Wert - Standard: true
   * @throws Ausnahme
   */
  public static native void SetzeKennungKorrektur(boolean Wert) throws Ausnahme;
  /**
   * Erfragt die aktuelle Einstellung für die globale Kennungskorrektur.
   * @return true, wenn die Korrektur der Kennungen bei allen Fachobjekten freigegeben ist.
   * @throws Ausnahme
   */
  public static native boolean GibKennungKorrektur() throws Ausnahme;
  /**
   * Setzt die Einstellung für die globale Fachbedeutungsprüfung.
   * @param Wert - Standard: false
   * @throws Ausnahme
   */
  public static native void SetzeFachbedeutungspruefung(boolean Wert) throws Ausnahme;
  /**
   * Erfragt die aktuelle Einstellung für die globale Fachbedeutungsprüfung.
   * @return true, wenn die Fachbedeutungsprüfung für alle Attributwerte geprüft werden sollen.
   * @throws Ausnahme
   */
  public static native boolean GibFachbedeutungspruefung() throws Ausnahme;
  /**
   * Setzt die Einstellung für das Protokollieren von Nicht-Listenwerten.
   * @param Wert - setzt, ob Nicht-Listenwerte protokolliert werden sollen. Standard: true
   * @throws Ausnahme
   */
  public static native void SetzeFachbedeutungslistenmeldung(boolean Wert) throws Ausnahme;
  /**
   * Erfragt die aktuelle Einstellung für das Protokollieren von Nicht-Listenwerten.
   * @return true, wenn Nicht-Listenwerte protokolliert werden sollen.
   * @throws Ausnahme
   */
  public static native boolean GibFachbedeutungslistenmeldung() throws Ausnahme;
  /**
   * Returns the Transformierer as held on the native side, typed as the abstract base.
   */
  public static native Transformierer GibTransformierer() throws Ausnahme;
  /**
   * Static counterpart to Transformierer.Transformiere, taking the same Koordinate and target
   * system and returning a boolean.
   */
  public static native boolean Transformiere(Koordinate Koordinaten, eKoordRefSys Bezugssystem) throws Ausnahme;
  public static native Transkodierer GibTranskodierer() throws Ausnahme;
  public static native String Transkodiere(String Puffer, eKodierung Quelle, eKodierung Ziel) throws Ausnahme;
  /**
   * T is erased at run time, so native code receives an Object, and primitives are boxed;
   * SetzeEinstellung(e, true) passes a Boolean.
   */
  public static native <T> void SetzeEinstellung(eEinstellung Einstellung, T Wert) throws Ausnahme;
  /**
   * The cast to T is unchecked, so a wrong T shows up only as a ClassCastException where the
   * caller assigns the result, for example when assigning a Boolean setting to a String.
   */
  public static native <T> T GibEinstellung(eEinstellung Einstellung) throws Ausnahme;
  /**
   * Returns one double per eKoordRefSys, so each reference system has its own value.
   */
  public static native double GibLaengengenauigkeit(eKoordRefSys Bezugssystem) throws Ausnahme;
}
