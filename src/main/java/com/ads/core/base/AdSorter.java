/*
 * Contract for reordering ads using a window of recently recorded ads.
 */
package com.ads.core.base;

import java.util.List;

public interface AdSorter {
	
	void record(Ad adView);

	void resize(List<Ad> adViews);
	
	List<Ad> sort(List<Ad> adViews);
}
