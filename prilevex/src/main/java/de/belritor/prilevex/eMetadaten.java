/*
 * Registers nine constants through enumFabrik under codes 0 to 9 with 3 left out, so getEnum(3)
 * throws just as an out-of-range code does, and GibAlleCodes returns those nine codes. enumMap's
 * null initializer must keep running before the constants, which is why its declaration precedes
 * them.
 */
package de.belritor.prilevex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class eMetadaten extends Aufzaehlung {

  private eMetadaten(int code) {
    super(code);
  }

  private static eMetadaten enumFabrik(int code) {
    eMetadaten o = new eMetadaten(code);
    if (enumMap == null) {
      enumMap = new HashMap<Integer, eMetadaten>();
    }
    enumMap.put(code, o);
    return o;
  }

  private static Map<Integer, eMetadaten> enumMap = null;

  public static eMetadaten getEnum(Integer value) throws Exception {
    if (enumMap.containsKey(value)) {
      return enumMap.get(value);
    }
    throw new Exception("Wert " + value + " ist nicht verf\u00c3\u00bcgbar in Aufz\u00c3\u00a4hlung eMetadaten");
  }

  @Override
  public Set<Integer> GibAlleCodes() {
    return enumMap.keySet();
  }


	public static final eMetadaten description = enumFabrik(0);
	public static final eMetadaten author = enumFabrik(1);
	public static final eMetadaten organization = enumFabrik(2);
	/**
	 * Code 3 is skipped here, so no constant lies between organization (2) and originating_system
	 * (4).
	 */
	public static final eMetadaten originating_system = enumFabrik(4);
	public static final eMetadaten authorization = enumFabrik(5);
	public static final eMetadaten schema_identifiers = enumFabrik(6);
	public static final eMetadaten preprocessor_version = enumFabrik(7);
	public static final eMetadaten time_stamp = enumFabrik(8);
	public static final eMetadaten name = enumFabrik(9);

}
