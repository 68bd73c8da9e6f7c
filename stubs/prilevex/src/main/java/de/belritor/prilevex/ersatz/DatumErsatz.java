/*
 * Stand-in for the native PRILEVEX library: Datum, a date with time of day (LocalDateTime). A time
 * of day alone, with year, month and day 0, stands on the day Wert.OHNE_TAG.
 */
package de.belritor.prilevex.ersatz;

import de.belritor.prilevex.Ausnahme;
import de.belritor.prilevex.Datum;

import java.time.LocalDate;
import java.time.LocalDateTime;

public final class DatumErsatz {
    private DatumErsatz() {
    }

    public static Datum Erzeuge(int jahr, int monat, int tag, int stunde, int minute, int sekunde, int millisekunde) {
        LocalDate datum = jahr == 0 && monat == 0 && tag == 0 ? Wert.OHNE_TAG : LocalDate.of(jahr, monat, tag);
        return Griffe.verpacke(Datum.class, datum.atTime(stunde, minute, sekunde, millisekunde * 1_000_000));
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
