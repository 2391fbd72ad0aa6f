/*
 * Reorders candidate ads so that ones recorded recently, counted by hashCode, move to the end.
 * record keeps a sliding window of recent hashes, and resize sets its length from the candidate
 * count. sort counts hits per hash in that window. Ads hit at least twice, with hits in the back
 * half of the list doubled, are sent to the end in ascending hit order.
 */
package com.ads.core.base;

import com.ads.AdLog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AdHashSorter implements AdSorter {
    private int windowSize = 2;
    private List<Integer> recentHashes = new ArrayList<>();

	public AdHashSorter() { }
	
	@Override
	public void record(Ad ad) {
        // Drops only the oldest entry per call, so after resize shrinks the window the list
        // shortens by one per record.
        recentHashes.add(ad.hashCode());
        if(recentHashes.size() > windowSize) {
            recentHashes.remove(0);
        }
	}

	@Override
	public void resize (List<Ad> ads) {
	    // Example: 4 ads gives (5)/2 + 4 = 6 recent entries kept.
	    windowSize = (ads.size() + 1) / 2 + ads.size();
    }

    @Override
    public List<Ad> sort(List<Ad> adViews) {
	    Hashtable<Integer, Integer> platformCount = new Hashtable<>();
	    for (int i = 0; i < recentHashes.size(); i++) {
	        int ah = recentHashes.get(i);
	        if (platformCount.containsKey(ah)) {
	            platformCount.put(ah, 1 + platformCount.get(ah));
	        } else {
	            platformCount.put(ah, 1);
            }
        }

	    ArrayList<Ad> sortList = new ArrayList<>();
	    ArrayList<Ad> evilList = new ArrayList<>();
        // Example: 5 ads gives halfCount 3, so indexes 3 and 4 get coefficient 2 and are pushed
        // back after a single recent hit.
        int halfCount = (adViews.size() + 1) / 2;
        for (int i = 0; i < adViews.size(); i++) {
            int coefficient = i + 1 > halfCount ? 2 : 1;
            int ch = adViews.get(i).hashCode();
            if (platformCount.containsKey(ch)) {
                int plcHitCount = platformCount.get(ch) * coefficient;
                // The doubled count is written back, so a later ad with the same hash sees the
                // already multiplied value.
                platformCount.put(ch, plcHitCount);
                if (plcHitCount >= 2) {
                    boolean placed = false;
                    // Inserts before the first entry with a strictly higher count, keeping
                    // sortList ascending and ties in input order.
                    for (int n = 0; n < sortList.size(); n++) {
                        if (platformCount.get(sortList.get(n).hashCode()) > plcHitCount) {
                            sortList.add(n, adViews.get(i));
                            placed = true;
                            break;
                        }
                    }
                    if (!placed) {
                        sortList.add(adViews.get(i));
                    }
                    continue;
                }
            }
            // Example: window [A,B,B] and list [A,B,C,D] gives A=1 (kept), B=2 (moved), C and D
            // unseen, so the result is [A,C,D,B].
            evilList.add(adViews.get(i));
        }

        // 近期命中次数多的广告排到后面
        evilList.addAll(sortList);
        StringBuffer hitRates = new StringBuffer();
        for (int i = 0; i < evilList.size(); i++) {
            hitRates.append(evilList.get(i).getName());
            hitRates.append(": ");
            if (platformCount.containsKey(evilList.get(i).hashCode())) {
                hitRates.append(platformCount.get(evilList.get(i).hashCode()));
            } else {
                hitRates.append("0");
            }
            hitRates.append("; ");
        }
        AdLog.log(hitRates.toString());
	    return evilList;
    }
}
