package com.ads.core.base;

import java.util.List;

public interface AdSorter {
	
	/**
	 * Notes one ad shown, for use by later sort calls.
	 */
	void record(Ad2 adView);

	/**
	 * Resets the history window size from the current candidate list.
	 */
	void resize(List<Ad2> adViews);
	
	List<Ad2> sort(List<Ad2> adViews);
}
