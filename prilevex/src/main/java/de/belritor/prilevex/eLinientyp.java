/*
 * Uses the same registration pattern for five constants with codes 0 to 4. enumFabrik builds each
 * one and stores it in enumMap, getEnum maps a code back to its constant and throws for anything
 * outside 0–4, and GibAlleCodes returns the map's key set. enumMap must stay declared above the
 * constants so its null initializer runs before they register.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eLinientyp extends Aufzaehlung {

  private eLinientyp(int code) {
    super(code);
  }

  private static eLinientyp enumFabrik(int code) {
    eLinientyp o = new eLinientyp(code);
    if (enumMap == null) {
      enumMap = new HashMap<Integer, eLinientyp>();
    }
    enumMap.put(code, o);
    return o;
  }

  private static Map<Integer, eLinientyp> enumMap = null;

  public static eLinientyp getEnum(Integer value) throws Exception {
    if (enumMap.containsKey(value)) {
      return enumMap.get(value);
    }
    throw new Exception("Wert " + value + " ist nicht verf\u00c3\u00bcgbar in Aufz\u00c3\u00a4hlung eLinientyp");
  }

  @Override
  public Set<Integer> GibAlleCodes() {
    return enumMap.keySet();
  }


	public static final eLinientyp keine = enumFabrik(0);
	public static final eLinientyp Gerade = enumFabrik(1);
	public static final eLinientyp Kreisbogen = enumFabrik(2);
	public static final eLinientyp Klothoide = enumFabrik(3);
	public static final eLinientyp Spline = enumFabrik(4);

}
