/*
 * Stand-in for the native PRILEVEX library: the process-wide hooks of Umgebung. It keeps one
 * Protokollant per eProtokollTyp and one Fortschrittswaechter; messages go to the Protokollant
 * registered for their type. Texts of enumeration values are the names of their constants. Settings
 * are kept as the boxed values the callers expect, starting from the defaults below.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Aufzaehlung;
import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Fortschrittswaechter;
import de.belritor.prilevex.ProjTransformierer;
import de.belritor.prilevex.Protokollant;
import de.belritor.prilevex.Transformierer;
import de.belritor.prilevex.eAufzaehlungen;
import de.belritor.prilevex.eEinstellung;
import de.belritor.prilevex.eMeldTyp;
import de.belritor.prilevex.eProtokollTyp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UmgebungErsatz {
    private static final Map<eProtokollTyp, Protokollant> protokollanten = new ConcurrentHashMap<>();
    private static Fortschrittswaechter waechter = null;
    private static final Map<eEinstellung, Object> einstellungen = new ConcurrentHashMap<>(Map.of(
        eEinstellung.pSqlLokaleIdVerwenden, Boolean.FALSE,
        eEinstellung.pSqlTextPoolVerwenden, Boolean.FALSE,
        eEinstellung.pAnzahlThreads, 0,
        eEinstellung.pGeometrieMeldungen, Boolean.TRUE,
        eEinstellung.pToleranzInterpolation, 0.01,
        eEinstellung.pTimeoutFaktor, 1,
        eEinstellung.pSchluesseltabelleneinbettung, Boolean.TRUE,
        eEinstellung.pRessourcen, Modell.gib().ordner));

    private UmgebungErsatz() {
    }

    public static String GibPRILEVEXReleaseVersion() {
        return "1.6.0.15, Ersatzbibliothek";
    }

    public static Protokollant Registriere(Protokollant instanz) {
        return Registriere(instanz, eProtokollTyp.meldungen);
    }

    public static Protokollant Registriere(Protokollant instanz, eProtokollTyp typ) {
        return instanz == null ? protokollanten.remove(typ) : protokollanten.put(typ, instanz);
    }

    public static synchronized Fortschrittswaechter Registriere(Fortschrittswaechter instanz) {
        Fortschrittswaechter alt = waechter;
        waechter = instanz;
        return alt;
    }

    public static void Melde(int nummer, String text, eMeldTyp meldungstyp, eProtokollTyp protokolltyp) throws Ausnahme {
        Protokollant p = protokollanten.get(protokolltyp);
        if (p != null)
            p.Melde(nummer, text, meldungstyp);
    }

    public static Object GibEinstellung(eEinstellung einstellung) {
        return einstellungen.get(einstellung);
    }

    public static void SetzeEinstellung(eEinstellung einstellung, Object wert) {
        einstellungen.put(einstellung, wert);
    }

    /**
     * Der Name der Konstanten mit dem Code wert in der Aufzählung; ein unbekannter Wert ergibt einen
     * Text in spitzen Klammern.
     */
    public static String GibTextZuWert(eAufzaehlungen aufzaehlung, int wert) {
        String tabelle = konstante(eAufzaehlungen.class, aufzaehlung.GibCode());
        String text = null;
        try {
            text = konstante(Class.forName("de.belritor.prilevex.e" + tabelle.substring(1)), wert);
        } catch (ClassNotFoundException ex) {
            // keine Aufzählungsklasse zu dieser Tabelle
        }
        return text != null ? text : "<" + wert + " in " + tabelle + ">";
    }

    /** Der Name der Konstanten. */
    static String name(Aufzaehlung wert) {
        return konstante(wert.getClass(), wert.GibCode());
    }

    private static String konstante(Class<?> klasse, int code) {
        for (Field f : klasse.getFields()) {
            try {
                if (Modifier.isStatic(f.getModifiers()) && f.get(null) instanceof Aufzaehlung
                        && ((Aufzaehlung) f.get(null)).GibCode() == code)
                    return f.getName();
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return null;
    }

    public static Transformierer GibTransformierer() {
        return Griffe.verpacke(ProjTransformierer.class, ProjTransformiererErsatz.SYSTEME);
    }

    /** Ob mehrere Threads die Bibliothek nutzen; der Ersatz ist für beides eingerichtet und merkt sich nichts. */
    public static void SetzeNebenlaeufigkeit(boolean aktiv) {
        // nichts einzurichten
    }
}
