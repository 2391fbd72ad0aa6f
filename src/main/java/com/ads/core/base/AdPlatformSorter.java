/*
 * Reorders candidate ads so that those from platforms used often in the recent window go last.
 * record keeps a sliding window of recent platforms, and resize sizes it at twice the number of
 * distinct platforms. sort counts platform hits in that window. Ads from platforms with at least
 * two hits are moved to the end in ascending hit order, and the rest keep their input order.
 */
package com.ads.core.base;

import com.ads.AdLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class AdPlatformSorter implements AdSorter {
    private int windowSize = 2;
	private List<Ad.Platform> recentPlatforms = new ArrayList<>();

	public AdPlatformSorter() {
	}
	
	@Override
	public void record(Ad ad) {
	    recentPlatforms.add(ad.getPlatform());
	    // Trims one oldest entry per call, so a smaller window after resize is reached only
	    // gradually.
	    if(recentPlatforms.size() > windowSize) {
            recentPlatforms.remove(0);
        }
	}

	@Override
	public void resize (List<Ad> ads) {
	    HashSet<Ad.Platform> platforms = new HashSet<>();
	    for (Ad ad : ads) {
	        platforms.add(ad.getPlatform());
        }
	    // Example: candidates from 3 distinct platforms keep the last 6 recorded platforms.
	    windowSize = platforms.size() * 2;
    }

    @Override
    public List<Ad> sort(List<Ad> adViews) {
	    Hashtable<Ad.Platform, Integer> platformCount = new Hashtable<>();
	    for (int i = 0; i < recentPlatforms.size(); i++) {
	        Ad.Platform ap = recentPlatforms.get(i);
	        if (platformCount.containsKey(ap)) {
	            platformCount.put(ap, platformCount.get(ap) + 1);
            } else {
	            platformCount.put(ap, 1);
            }
        }

	    ArrayList<Ad> sortList = new ArrayList<Ad>();
	    ArrayList<Ad> evilList = new ArrayList<Ad>();
        for (int i = 0; i < adViews.size(); i++) {
            Ad.Platform ap = adViews.get(i).getPlatform();
            // A single recent hit does not demote an ad; only platforms seen two or more times
            // move back.
            if (!platformCount.containsKey(ap) || platformCount.get(ap) < 2) {
                evilList.add(adViews.get(i));
                continue;
            }

            int platformHitCount = platformCount.get(ap);
            boolean placed = false;
            // Inserts before the first entry with a strictly higher count, so equal counts keep
            // input order.
            for (int n = 0; n < sortList.size(); n++) {
                if (platformCount.get(sortList.get(n).getPlatform()) > platformHitCount) {
                    sortList.add(n, adViews.get(i));
                    placed = true;
                    break;
                }
            }
            if (!placed) {
                sortList.add(adViews.get(i));
            }
        }

        // 近期展示次数多的平台排到后面
        evilList.addAll(sortList);
        // Example: window [FB,FB,ADMOB,FB] and ads [fb1,admob1,fb2] give counts FB=3 and ADMOB=1,
        // so the order becomes [admob1,fb1,fb2].
        StringBuffer hitRates = new StringBuffer();
        for (int i = 0; i < evilList.size(); i++) {
            hitRates.append(evilList.get(i).getName());
            hitRates.append(evilList.get(i).getPlatform());
            hitRates.append(": ");
            if (platformCount.containsKey(evilList.get(i).getPlatform())) {
                hitRates.append(platformCount.get(evilList.get(i).getPlatform()));
            } else {
                hitRates.append("0");
            }
            hitRates.append("; ");
        }
        AdLog.log(hitRates.toString());
	    return evilList;
    }
}
