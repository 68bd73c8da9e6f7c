/*
 * Stand-in for the native PRILEVEX library: Datum, a date with time of day (LocalDateTime).
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datum;

import java.time.LocalDateTime;

public final class DatumErsatz {
    private DatumErsatz() {
    }

    public static Datum Erzeuge(int jahr, int monat, int tag, int stunde, int minute, int sekunde, int millisekunde) {
        return Griffe.verpacke(Datum.class, LocalDateTime.of(jahr, monat, tag, stunde, minute, sekunde, millisekunde * 1_000_000));
    }

    private static LocalDateTime zeit(Datum d) throws Ausnahme {
        return Griffe.gib(d, LocalDateTime.class);
    }

    public static int Jahr(Datum selbst) throws Ausnahme {
        return zeit(selbst).getYear();
    }

    public static int Monat(Datum selbst) throws Ausnahme {
        return zeit(selbst).getMonthValue();
    }

    public static int Tag(Datum selbst) throws Ausnahme {
        return zeit(selbst).getDayOfMonth();
    }

    public static int Stunde(Datum selbst) throws Ausnahme {
        return zeit(selbst).getHour();
    }

    public static int Minute(Datum selbst) throws Ausnahme {
        return zeit(selbst).getMinute();
    }

    public static int Sekunde(Datum selbst) throws Ausnahme {
        return zeit(selbst).getSecond();
    }
}
