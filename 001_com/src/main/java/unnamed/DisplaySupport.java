package unnamed;

import com.cmcm.onews.model.ONewsDisplay;

/**
 * Resolves displayType to a name through ONewsDisplay.
 */
public class DisplaySupport {

	int displayType;

	public String getSupportedDisplayName() {
		return ONewsDisplay.getSupportedDisplay(displayType);
	}

}
