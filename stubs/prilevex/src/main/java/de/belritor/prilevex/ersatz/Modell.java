/*
 * Stand-in for the native PRILEVEX library: the data model BELRITOR, read once from the data file
 * modell.xml beside this class. Each version (Stand) holds the object types (Typ) valid in it, each
 * type its typed properties (Merkmal); every type also has the implicit properties InternId and
 * BELRITOR_ID. Type and property OIDs follow their order in the file, so they agree between versions.
 * The model also holds the meaning codes of each version of the Fachbedeutungslisten.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.eEinheitTyp;
import de.belritor.prilevex.eGeoTyp;
import de.belritor.prilevex.eModelleigenschaft;
import de.belritor.prilevex.eModellierung;
import de.belritor.prilevex.eTyp;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class Modell {
    /** Eine Version des Modells. */
    static final class Stand {
        final Modell modell;
        final int haupt;
        final int unter;
        final int entwicklung;
        final boolean bekannt;
        final eModellierung modellierung;
        final Map<String, Typ> typen = new LinkedHashMap<>();

        Stand(Modell modell, int[] nummer, boolean bekannt, eModellierung modellierung) {
            this.modell = modell;
            this.haupt = nummer[0];
            this.unter = nummer[1];
            this.entwicklung = nummer[2];
            this.bekannt = bekannt;
            this.modellierung = modellierung;
        }

        /** "2.20", mit Entwicklungsversion "2.20.1"; eine unbekannte Version trägt ein "?". */
        String text() {
            return haupt + "." + unter + (entwicklung != 0 ? "." + entwicklung : "") + (bekannt ? "" : "?");
        }

        /** "BELRITOR-2.020", mit Entwicklungsversion "BELRITOR-2.0201". */
        String kennung() {
            return modell.name + "-" + haupt + "." + String.format("%03d", unter) + (entwicklung != 0 ? entwicklung : "");
        }

        boolean gleich(Stand s) {
            return s.modell == modell && s.haupt == haupt && s.unter == unter && s.entwicklung == entwicklung;
        }

        private int rang() {
            return Modell.rang(new int[] {haupt, unter, entwicklung});
        }

        /** Die Objektart des Namens, ohne Rücksicht auf Groß- und Kleinschreibung, oder null. */
        Typ typ(String name) {
            return typen.get(name.toLowerCase(Locale.ROOT));
        }
    }

    /** Eine Objektart in einer Version. */
    static final class Typ {
        final String name;
        final int oid;
        final Stand stand;
        final Map<String, Merkmal> merkmale = new LinkedHashMap<>();
        /** Die Arten der Objektart aus dem Attribut art, etwa "schluesseltabelle". */
        final List<String> arten = new ArrayList<>();

        Typ(String name, int oid, Stand stand) {
            this.name = name;
            this.oid = oid;
            this.stand = stand;
        }

        boolean ist(String art) {
            return arten.contains(art);
        }

        Merkmal merkmal(String name) {
            return merkmale.get(name.toLowerCase(Locale.ROOT));
        }
    }

    /** Eine Eigenschaft einer Objektart. */
    static final class Merkmal {
        final String name;
        final int oid;
        final eTyp art;
        /** Name der Objektart, auf die eine Eigenschaft vom Typ objectType verweist. */
        final String ziel;
        final boolean mehrwertig;
        final boolean pflicht;
        /** Die Werte sind Codes der Fachbedeutungsliste. */
        final boolean fachbedeutung;
        /** Schlüssel (kennung) oder Langtext (langtext) einer Schlüsseltabelle. */
        final boolean kennung;
        final boolean langtext;
        final eEinheitTyp einheit;
        /** Die Objektart, zu der die Eigenschaft gehört. */
        Typ typ;

        /** Eine Eigenschaft mit den Attributen des Elements e; ohne Element eine implizite. */
        Merkmal(String name, int oid, eTyp art, String ziel, Element e) throws ReflectiveOperationException {
            this.name = name;
            this.oid = oid;
            this.art = art;
            this.ziel = ziel;
            this.mehrwertig = ja(e, "mehrwertig");
            this.pflicht = ja(e, "pflicht");
            this.fachbedeutung = ja(e, "fachbedeutung");
            this.kennung = ja(e, "kennung");
            this.langtext = ja(e, "langtext");
            this.einheit = e == null || e.getAttribute("einheit").isEmpty() ? eEinheitTyp.uUnbelegt
                : konstante(eEinheitTyp.class, e.getAttribute("einheit"));
        }

        private static boolean ja(Element e, String attribut) {
            return e != null && "ja".equals(e.getAttribute(attribut));
        }

        /** Die Geometrieart einer Eigenschaft vom Typ geoType nach ihrer Einheit. */
        eGeoTyp geoTyp() {
            String n = UmgebungErsatz.name(einheit);
            return !art.equals(eTyp.geoType) ? eGeoTyp.Ohne : n.endsWith("Point") ? eGeoTyp.Punkt
                : n.endsWith("Curve") ? eGeoTyp.Linie : n.endsWith("Surface") ? eGeoTyp.Flaeche : eGeoTyp.Volumen;
        }
    }

    static final String INTERN_ID = "InternId";

    private static Modell belritor = null;

    final String name;
    final String namensraum;
    final List<Stand> staende = new ArrayList<>();
    /** Je Version einer Fachbedeutungsliste ("2.1") ihre Codes mit ihren Texten. */
    final Map<String, Map<String, String>> fachbedeutungen = new LinkedHashMap<>();
    /** Pfad des XML-Schemas, das neben der Modelldatei liegt. */
    private String schemaOrt;
    /** Der Ordner der Modelldatei, der Ressourcen des Ersatzes. */
    String ordner;

    private Modell(String name, String namensraum) {
        this.name = name;
        this.namensraum = namensraum;
    }

    static synchronized Modell gib() {
        if (belritor == null)
            belritor = lies();
        return belritor;
    }

    /** Die Version mit diesen Nummern; eine, die das Modell nicht kennt, ist unbekannt. */
    Stand stand(int haupt, int unter, int entwicklung) {
        int[] nummer = {haupt, unter, entwicklung};
        for (Stand s : staende)
            if (s.haupt == haupt && s.unter == unter && s.entwicklung == entwicklung)
                return s;
        return new Stand(this, nummer, false, null);
    }

    /** Die Version zum Text "2.20" oder "2.20.1"; null, wenn der Text keine Versionsnummer ist. */
    Stand stand(String text) {
        try {
            int[] n = nummer(text);
            return stand(n[0], n[1], n[2]);
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    String eigenschaft(eModelleigenschaft eig) {
        if (eig.equals(eModelleigenschaft.eXmlNamespace))
            return namensraum;
        if (eig.equals(eModelleigenschaft.eXmlLocalSchemaLocation))
            return schemaOrt;
        return "";
    }

    private static int[] nummer(String text) {
        String[] teile = text.split("\\.");
        if (teile.length < 2 || teile.length > 3)
            throw new NumberFormatException(text);
        return new int[] {Integer.parseInt(teile[0]), Integer.parseInt(teile[1]),
            teile.length > 2 ? Integer.parseInt(teile[2]) : 0};
    }

    private static Modell lies() {
        try (InputStream in = Modell.class.getResourceAsStream("modell.xml")) {
            Element wurzel = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            Modell m = new Modell(wurzel.getAttribute("name"), wurzel.getAttribute("namespace"));
            URL schema = Modell.class.getResource(wurzel.getAttribute("schema"));
            m.schemaOrt = "file".equals(schema.getProtocol()) ? new File(schema.toURI()).getPath() : schema.toString();
            m.ordner = new File(m.schemaOrt).getParent();
            for (Element v : kinder(wurzel, "version"))
                m.staende.add(new Stand(m, nummer(v.getAttribute("text")), true,
                    konstante(eModellierung.class, v.getAttribute("modellierung"))));
            int oid = 0;
            int merkmalOid = 0;
            for (Element t : kinder(wurzel, "objektart")) {
                oid++;
                List<Element> eigenschaften = kinder(t, "eigenschaft");
                int erstes = merkmalOid;
                merkmalOid += 2 + eigenschaften.size();
                for (Stand s : m.staende) {
                    if (!gilt(t, s))
                        continue;
                    Typ typ = new Typ(t.getAttribute("name"), oid, s);
                    typ.arten.addAll(List.of(t.getAttribute("art").split(" ")));
                    s.typen.put(typ.name.toLowerCase(Locale.ROOT), typ);
                    neu(typ, new Merkmal(INTERN_ID, erstes + 1, eTyp.stringType, "", null));
                    neu(typ, new Merkmal("BELRITOR_ID", erstes + 2, eTyp.stringType, "", null));
                    for (int i = 0; i < eigenschaften.size(); i++) {
                        Element e = eigenschaften.get(i);
                        if (gilt(e, s))
                            neu(typ, new Merkmal(e.getAttribute("name"), erstes + 3 + i, konstante(eTyp.class, e.getAttribute("typ")),
                                e.getAttribute("ziel"), e));
                    }
                }
            }
            for (Element f : kinder(wurzel, "fachbedeutungen")) {
                Map<String, String> codes = new LinkedHashMap<>();
                for (Element b : kinder(f, "bedeutung"))
                    codes.put(b.getAttribute("code"), b.getAttribute("text"));
                m.fachbedeutungen.put(f.getAttribute("version"), codes);
            }
            return m;
        } catch (Exception ex) {
            throw new IllegalStateException("Modelldatei modell.xml nicht lesbar", ex);
        }
    }

    private static void neu(Typ typ, Merkmal m) {
        m.typ = typ;
        typ.merkmale.put(m.name.toLowerCase(Locale.ROOT), m);
    }

    /** Gilt das Element mit seinen Attributen ab und bis in der Version? */
    private static boolean gilt(Element e, Stand s) {
        String ab = e.getAttribute("ab");
        String bis = e.getAttribute("bis");
        return (ab.isEmpty() || rang(nummer(ab)) <= s.rang()) && (bis.isEmpty() || s.rang() <= rang(nummer(bis)));
    }

    private static int rang(int[] nummer) {
        return (nummer[0] * 1000 + nummer[1]) * 100 + nummer[2];
    }

    static List<Element> kinder(Element e, String name) {
        List<Element> res = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && name.equals(n.getNodeName()))
                res.add((Element) n);
        return res;
    }

    /** Die Konstante der Aufzählungsklasse mit diesem Namen. */
    static <T> T konstante(Class<T> klasse, String name) throws ReflectiveOperationException {
        return klasse.cast(klasse.getField(name).get(null));
    }
}
