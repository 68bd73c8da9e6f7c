/*
 * Registers seven constants under the codes -1, 0, 2, 4, 5, 6 and 7 through enumFabrik and
 * resolves codes back through getEnum. The codes have gaps, so getEnum(1) or getEnum(3) throws
 * even though both lie inside the range, and GibAlleCodes reports only the seven registered codes.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eMeldTyp extends Aufzaehlung {

  private eMeldTyp(int code) {
    super(code);
  }

  private static eMeldTyp enumFabrik(int code) {
    eMeldTyp o = new eMeldTyp(code);
    if (enumMap == null) {
      enumMap = new HashMap<Integer, eMeldTyp>();
    }
    enumMap.put(code, o);
    return o;
  }

  private static Map<Integer, eMeldTyp> enumMap = null;

  public static eMeldTyp getEnum(Integer value) throws Exception {
    if (enumMap.containsKey(value)) {
      return enumMap.get(value);
    }
    throw new Exception("Wert " + value + " ist nicht verf\u00c3\u00bcgbar in Aufz\u00c3\u00a4hlung eMeldTyp");
  }

  @Override
  public Set<Integer> GibAlleCodes() {
    return enumMap.keySet();
  }


  /**
   * Registered first, so this call creates the map; its negative code is stored like any other
   * key.
   */
  public static final eMeldTyp abbruch = enumFabrik(-1);
  public static final eMeldTyp fehler = enumFabrik(0);
  public static final eMeldTyp warnung = enumFabrik(2);
  public static final eMeldTyp info = enumFabrik(4);
  public static final eMeldTyp debug = enumFabrik(5);
  public static final eMeldTyp logging = enumFabrik(6);
  public static final eMeldTyp statistik = enumFabrik(7);

}
