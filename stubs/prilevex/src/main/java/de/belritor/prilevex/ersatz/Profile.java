/*
 * Stand-in for the native PRILEVEX library: profiles, read from profile files of its own that
 * Profil.SetzeProfildatei names, in this form:
 *
 *   <profile>
 *     <profil name="Netzpruefung" version="2.20">
 *       <objektart name="Abschnitt">
 *         <eigenschaft name="Nummer" pflicht="ja"/>
 *         <eigenschaft name="Laenge" ueber="0" bis="5000"/>
 *       </objektart>
 *       <objektart name="Netzknoten"/>
 *     </profil>
 *   </profile>
 *
 * A profile admits the object types it names. A property may be required (pflicht) and its number
 * values limited from below (ab: at least, ueber: more than) and from above (bis: at most, unter:
 * less than). The standard profile of a version admits every type and sets no rules. A file that
 * cannot be read, or names what its version does not know, is reported and adds no profile. The
 * stand-in's own profiles, in profile.xml beside the model, are known from the start.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.ProfilFehler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.helpers.DefaultHandler;

final class Profile {
    static final String LESEFEHLER = "Es gab Fehler beim Lesen des Profils";

    /** Eine Grenze der Werte einer Eigenschaft. */
    static final class Grenze {
        final double wert;
        final boolean ausschliesslich;

        Grenze(double wert, boolean ausschliesslich) {
            this.wert = wert;
            this.ausschliesslich = ausschliesslich;
        }
    }

    /** Was ein Profil für eine Eigenschaft verlangt. */
    static final class Regel {
        final boolean pflicht;
        final Grenze unten;
        final Grenze oben;

        Regel(boolean pflicht, Grenze unten, Grenze oben) {
            this.pflicht = pflicht;
            this.unten = unten;
            this.oben = oben;
        }
    }

    /** Ein Profil einer Version. */
    static final class Profil {
        final String name;
        /** Absoluter Pfad der Profildatei; leer beim Standardprofil. */
        final String datei;
        final Modell.Stand stand;
        /** Die zugelassenen Objektarten mit den Regeln ihrer Eigenschaften, je Name; null: alle, ohne Regeln. */
        final Map<String, Map<String, Regel>> arten;

        Profil(String name, String datei, Modell.Stand stand, Map<String, Map<String, Regel>> arten) {
            this.name = name;
            this.datei = datei;
            this.stand = stand;
            this.arten = arten;
        }
    }

    private static final List<Profil> bekannte = new ArrayList<>();
    private static final Map<Modell.Stand, Profil> standard = new HashMap<>();
    private static boolean eigeneGelesen = false;

    private Profile() {
    }

    static synchronized List<Profil> alle() throws Ausnahme {
        if (!eigeneGelesen) {
            eigeneGelesen = true;
            setzeDatei(Modell.gib().ordner + File.separator + "profile.xml");
        }
        return new ArrayList<>(bekannte);
    }

    /** Das Profil des Namens zur Version oder null. */
    static Profil finde(String name, Modell.Stand stand) throws Ausnahme {
        for (Profil p : alle())
            if (p.name.equals(name) && p.stand.gleich(stand))
                return p;
        return null;
    }

    /** Die Regel des Profils zur Eigenschaft oder null. */
    static Regel regel(Profil p, Modell.Merkmal m) {
        Map<String, Regel> regeln = p.arten == null ? null : p.arten.get(m.typ.name);
        return regeln == null ? null : regeln.get(m.name);
    }

    static synchronized Profil standard(Modell.Stand stand) {
        return standard.computeIfAbsent(stand, s -> new Profil("Standardprofil", "", s, null));
    }

    /** Liest die Profile der Datei; sie ersetzen die, die vorher aus ihr gelesen wurden. */
    static synchronized void setzeDatei(String datei) throws Ausnahme {
        String pfad = new File(datei).getAbsolutePath();
        List<Profil> neu = new ArrayList<>();
        List<String> fehler = new ArrayList<>();
        try {
            DocumentBuilder leser = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            leser.setErrorHandler(new DefaultHandler());
            Element wurzel = leser.parse(new File(pfad)).getDocumentElement();
            for (Element p : Modell.kinder(wurzel, "profil")) {
                Modell.Stand stand = Modell.gib().stand(p.getAttribute("version"));
                if (stand == null || !stand.bekannt) {
                    fehler.add("Profil " + p.getAttribute("name") + ": Version " + p.getAttribute("version") + " ist unbekannt");
                    continue;
                }
                Map<String, Map<String, Regel>> arten = new LinkedHashMap<>();
                for (Element o : Modell.kinder(p, "objektart")) {
                    Modell.Typ typ = stand.typ(o.getAttribute("name"));
                    if (typ == null) {
                        fehler.add("Profil " + p.getAttribute("name") + ": Objektart " + o.getAttribute("name") + " gibt es in Version "
                            + stand.text() + " nicht");
                        continue;
                    }
                    Map<String, Regel> regeln = new LinkedHashMap<>();
                    for (Element e : Modell.kinder(o, "eigenschaft")) {
                        Modell.Merkmal m = typ.merkmal(e.getAttribute("name"));
                        if (m == null)
                            fehler.add("Profil " + p.getAttribute("name") + ": Objektart " + typ.name + " hat keine Eigenschaft "
                                + e.getAttribute("name"));
                        else
                            regeln.put(m.name, new Regel("ja".equals(e.getAttribute("pflicht")), grenze(e, "ab", "ueber"), grenze(e, "bis", "unter")));
                    }
                    arten.put(typ.name, regeln);
                }
                neu.add(new Profil(p.getAttribute("name"), pfad, stand, arten));
            }
        } catch (Exception ex) {
            fehler.add(ex.getMessage());
        }
        if (!fehler.isEmpty()) {
            Einleser.melde(datei, fehler, LESEFEHLER);
            throw Fehler.neu(ProfilFehler.class, LESEFEHLER + " " + datei);
        }
        bekannte.removeIf(p -> p.datei.equals(pfad));
        bekannte.addAll(neu);
    }

    /** Die Grenze aus dem Attribut einschliesslich oder ausschliesslich; null, wenn keines gesetzt ist. */
    private static Grenze grenze(Element e, String einschliesslich, String ausschliesslich) {
        if (!e.getAttribute(ausschliesslich).isEmpty())
            return new Grenze(Double.parseDouble(e.getAttribute(ausschliesslich)), true);
        return e.getAttribute(einschliesslich).isEmpty() ? null : new Grenze(Double.parseDouble(e.getAttribute(einschliesslich)), false);
    }
}
