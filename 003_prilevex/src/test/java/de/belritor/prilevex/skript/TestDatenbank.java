package de.belritor.prilevex.skript;

import java.net.URI;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The test database on this machine, from the one setting belritor.testdb
 * (postgresql://user:password@host:port/database); one schema per test, emptied first.
 */
final class TestDatenbank {
    private static final URI ORT = URI.create(System.getProperty("belritor.testdb"));

    final String schema;

    TestDatenbank(String schema) throws SQLException {
        this.schema = schema;
        sql("DROP SCHEMA IF EXISTS " + schema + " CASCADE");
    }

    /** Die Schalter, mit denen BELRITORSkript diese Datenbank erreicht. */
    String[] schalter() {
        String[] anmeldung = ORT.getUserInfo().split(":");
        return new String[] {"-host", ORT.getHost(), "-port", String.valueOf(ORT.getPort()), "-datenbank", ORT.getPath().substring(1),
            "-schema", schema, "-username", anmeldung[0], "-passwort", anmeldung[1]};
    }

    private Connection verbinde() throws SQLException {
        String[] anmeldung = ORT.getUserInfo().split(":");
        return DriverManager.getConnection("jdbc:postgresql://" + ORT.getHost() + ":" + ORT.getPort() + ORT.getPath(), anmeldung[0], anmeldung[1]);
    }

    void sql(String anweisung) throws SQLException {
        try (Connection c = verbinde(); Statement s = c.createStatement()) {
            s.execute(anweisung);
        }
    }

    /** Die Zeilen der Abfrage, jede als ihre Spalten mit " | " verbunden. */
    List<String> zeilen(String abfrage) throws SQLException {
        List<String> res = new ArrayList<>();
        try (Connection c = verbinde(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(abfrage)) {
            while (r.next()) {
                List<String> spalten = new ArrayList<>();
                for (int i = 1; i <= r.getMetaData().getColumnCount(); i++)
                    spalten.add(r.getString(i));
                res.add(String.join(" | ", spalten));
            }
        }
        return res;
    }
}
