/*
 * Defines a fixed set of condition-type constants. Each one is registered under its integer code
 * in a shared map while the class initializes, so getEnum can turn a stored code back into the
 * same instance and GibAlleCodes can list every code.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eBedingungsTyp extends Aufzaehlung {
    private eBedingungsTyp(int code) { super(code); }
    private static eBedingungsTyp enumFabrik(int code) { eBedingungsTyp o =  new eBedingungsTyp(code); if (enumMap == null) enumMap = new HashMap<Integer, eBedingungsTyp>(); enumMap.put(code, o); return o; };
    private static Map<Integer, eBedingungsTyp> enumMap = null;
    /**
     * Matches exact codes only. The registered values are single bits (0, 1, 2, 4, 8, 16), so a
     * combined value such as 3 is not in the map and throws.
     */
    public static eBedingungsTyp getEnum(Integer value) throws Exception { if (enumMap.containsKey(value)) return enumMap.get(value); throw new Exception("Wert " + value + " ist nicht verfügbar in Aufzählung eBedingungsTyp"); };
    @Override public Set<Integer> GibAlleCodes() { return enumMap.keySet(); }

    public static final eBedingungsTyp cNONE = enumFabrik(0); // (0x0)
    //     ODER-verknüpft: Genau einer der Pfade der Verzweigung muss ausgewählt werden.
    public static final eBedingungsTyp cXOR = enumFabrik(1); // (0x1)
    //     ODER-verknüpft: Mindestens einer der Pfade der Verzweigung muss ausgewählt werden.
    public static final eBedingungsTyp cOR = enumFabrik(2); // (0x2)
    //     Alle Pfade der Verzweigung müssen ausgewählt werden.
    public static final eBedingungsTyp cAND = enumFabrik(4); // (0x4)
    public static final eBedingungsTyp cNOT = enumFabrik(8); // (0x8)
    public static final eBedingungsTyp cNAND = enumFabrik(16); // (0x10)
}
