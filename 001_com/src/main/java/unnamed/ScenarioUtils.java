/*
 * Helpers around scenario objects: a bit test on a feature value held as text, and two ways to get
 * a scenario, each falling back to category 0 if creation throws NumberFormatException.
 */
package unnamed;

import com.cmcm.onews.model.ONewsScenario;
import com.drarivik.news.util.StringUtil;

public class ScenarioUtils {

	/**
	 * Tests whether the parsed feature value shares any set bit with flag. For feature "6", flag 2
	 * gives 6 & 2 = 2, so true; flag 1 gives 0, so false.
	 */
	public static boolean hasFlag(String feature, int flag) {
        return (StringUtil.parseIntOrDefault(feature, 0) & flag) > 0;
	}

	/**
	 * columnId is narrowed to a byte before the lookup, so values outside -128..127 wrap.
	 */
	public static ONewsScenario scenarioOf(int columnId) {
		ONewsScenario scenario;
		try {
			scenario = ONewsScenario
					.getScenarioByCategory((byte) columnId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			scenario = ONewsScenario
					.getScenarioByCategory((byte) 0);
						
		}
		return scenario;
	}

	/**
	 * Builds the scenario from the fixed bytes 3, 0 and -1.
	 */
	public static ONewsScenario defaultScenario(int columnId) {
		ONewsScenario scenario;
		try {
			scenario = ONewsScenario.create(
					(byte) 3,
					(byte) 0, (byte) -1);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			scenario = ONewsScenario
					.getScenarioByCategory((byte) 0);
		}
		return scenario;
	}

}
