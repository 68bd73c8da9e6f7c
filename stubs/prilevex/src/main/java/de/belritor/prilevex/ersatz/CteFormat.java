/*
 * Stand-in for the native PRILEVEX library: its own plain text form of CTE, UTF-8, one line per
 * object and per value.
 *
 *   BELRITOR 2.20
 *   Abschnitt a1
 *    Laenge=812.5
 *    von_Netzknoten->k1
 *   Netzknoten k1
 *    Lage@UTM32N=POINT Z(389000 5700000 51.2)
 *
 * The first line names the model version; an object line names the object type and the object's
 * GML id (InternId); each indented line below it is one value of the property it names: a
 * reference by its target's id, a geometry as WKT after the name of its eKoordRefSys, a date ISO
 * 8601, other values as text with \\, \n and \r for backslash, line feed and carriage return.
 * Lines that break this form, and what the version does not know, are reported as load errors.
 */
package de.belritor.prilevex.ersatz;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CteFormat extends Einleser {
    private static final String KOPF = "BELRITOR ";
    private static final Pattern OBJEKT = Pattern.compile("(\\w+) (\\S+)");
    private static final Pattern WERT = Pattern.compile("\\s+(\\w+)(?:->(\\S+)|(?:@(\\w+))?=(.*))");
    private static final Pattern ZEICHEN = Pattern.compile("\\\\(.)");

    private final Kanal.Quelle quelle;

    CteFormat(Kanal.Quelle quelle) {
        super(quelle.name());
        this.quelle = quelle;
    }

    private BufferedReader leser() throws IOException {
        return new BufferedReader(new InputStreamReader(quelle.oeffne(), StandardCharsets.UTF_8));
    }

    @Override
    protected Modell.Stand version() {
        try (BufferedReader r = leser()) {
            String kopf = r.readLine();
            Modell.Stand stand = kopf != null && kopf.startsWith(KOPF) ? Modell.gib().stand(kopf.substring(KOPF.length())) : null;
            if (stand != null)
                return stand;
            ladefehler.add("Zeile 1: keine Zeile " + KOPF + "mit einer Version wie 2.20");
        } catch (IOException ex) {
            ladefehler.add(ex.toString());
        }
        return null;
    }

    @Override
    protected void lies() {
        try (BufferedReader r = leser()) {
            r.readLine();
            Bestand.Objekt o = null;
            boolean imObjekt = false;
            int nr = 1;
            for (String zeile = r.readLine(); zeile != null; zeile = r.readLine()) {
                String ort = "Zeile " + ++nr;
                Matcher m = OBJEKT.matcher(zeile);
                if (m.matches()) {
                    o = objekt(ort, m.group(1), m.group(2));
                    imObjekt = true;
                } else if (imObjekt && (m = WERT.matcher(zeile)).matches()) {
                    if (o != null)
                        eigenschaft(o, ort, m.group(1), m.group(2), m.group(3), m.group(4) == null ? null : lies(m.group(4)));
                } else if (!zeile.isBlank())
                    ladefehler.add(ort + ": weder Objekt noch Wert: " + zeile);
            }
        } catch (IOException ex) {
            ladefehler.add(ex.toString());
        }
    }

    private static String lies(String text) {
        return ZEICHEN.matcher(text).replaceAll(m -> Matcher.quoteReplacement(
            m.group(1).equals("n") ? "\n" : m.group(1).equals("r") ? "\r" : m.group(1)));
    }

    static void schreibe(Bestand b, OutputStream out, int dimension) throws IOException {
        Map<Bestand.Objekt, String> ids = b.ids(false);
        Writer w = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
        w.write(KOPF + b.stand.text() + "\n");
        for (Bestand.Objekt o : b.objekte) {
            w.write(o.typ.name + " " + ids.get(o) + "\n");
            for (Modell.Merkmal m : o.typ.merkmale.values()) {
                Wert wert = o.werte.get(m.name);
                if (wert == null || m.name.equals(Modell.INTERN_ID))
                    continue;
                for (Object x : wert.werte)
                    w.write(" " + m.name + (x instanceof Bestand.Objekt ? "->" + ids.get(x)
                        : (x instanceof Geo ? "@" + UmgebungErsatz.name(((Geo) x).system) : "") + "="
                        + Wert.text(x, dimension).replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r")) + "\n");
            }
        }
        w.flush();
    }
}
