/*
 * Wraps an ordered list of banner ads, index 0 first, and shows the highest-ranked child that has
 * loaded. setListener installs one forwarder on every child; each load result updates adStatus and
 * calls showBest, which may swap currentAd, destroying the old one and attaching the new one to
 * the container if one is set. The outer listener hears onAdLoaded only for the child that is
 * current, and onAdLoadFailed, with this wrapper as argument, on failures after every child has
 * reported, as long as no current child has loaded.
 */
package com.app.ads.banner;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.view.ViewGroup;

import com.ads.AdLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PriorityBannerAd extends BannerAd {

    private final List<BannerAd> ads;
    /**
     * 1 means loaded, 0 failed, absent means the child has not reported yet.
     */
    private final Map<BannerAd, Integer> adStatus;
    private BannerAdListener listener = null;

    private ViewGroup container = null;
    private BannerAd currentAd = null;
    private int position = 0;
    private boolean ready = false;

    private final BannerAdListener forwarder = new BannerAdListener() {
        @Override
        public void onAdLoaded(BannerAd bannerAd) {
            adStatus.put(bannerAd, 1);

            // load的不一定是当前要显示的
            showBest();  // 这里可能直接加入到container
            notifyReady(bannerAd);
        }

        @Override
        public void onAdLoadFailed(BannerAd bannerAd) {
            // 只有从未有过状态或当前不可用时才标记为失败
            if (adStatus.get(bannerAd) == null || !(bannerAd.isReady())) {
                adStatus.put(bannerAd, 0);
            }

            // 外部retry重新加载这时候拉到的不一定是当前要显示的
            showBest();
            notifyAllFailed();
        }

        @Override
        public void onAdClicked(BannerAd bannerAd) {
            if (listener != null) {
                listener.onAdClicked(bannerAd);
            }
        }
    };

    public PriorityBannerAd(List<BannerAd> ads) {
        this.ads = new ArrayList<>(ads);
        this.adStatus = new ArrayMap<>(ads.size());
    }

    /**
     * Example: ads [A, B, C] with status {B:1, C:0} skips A as unreported and shows B; with no 1
     * at all, the last entry C becomes current.
     */
    private void showBest() {
        for (int i = 0; i < ads.size(); ++i) {
            BannerAd ad = ads.get(i);
            if (!adStatus.containsKey(ad) || adStatus.get(ad) == 0) {  // 未缓存的或失败的 -> 没准备好
                continue;
            }

            AdLog.log(String.format("show banner ad, idx:%d", i));
            showAd(ad);
            return;
        }

        // 一个都没成功就放最后一个
        showAd(ads.get(ads.size() - 1));
    }

    /**
     * Swapping destroys the previous child, then calls setPosition so the stored position reaches
     * the new current ad before it is shown.
     */
    private void showAd(BannerAd ad) {
        if (ad == currentAd) {
            return;
        }

        // 确定要change banner ad
        if (currentAd != null) {
            currentAd.destroy();
        }

        currentAd = ad;
        setPosition(position);
        if (container != null) {
            ad.showIn(container);
        }
    }

    private void notifyReady(BannerAd ad) {
        if (ad != currentAd) {
            return;
        }

        ready = true;
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    /**
     * The size check means every child has reported at least once, since entries are only added to
     * adStatus, never removed.
     */
    private void notifyAllFailed() {
        if (adStatus.size() != ads.size() || ready) {
            return;
        }

        if (listener != null) {
            listener.onAdLoadFailed(this);
        }
    }

    @Override
    public void onPause(Activity activity) {
        // Only children that have reported a result are paused; clearing container and currentAd
        // without destroying makes the next showIn re-pick through showBest.
        for (BannerAd ad: adStatus.keySet()) {
            ad.onPause(activity);
        }

        container = null;
        currentAd = null;
    }

    @Override
    public void showIn(ViewGroup bannerContainer) {
        // Taken when a load already chose currentAd before any container was given; otherwise the
        // current child is destroyed and a new one picked.
        if (container == null && currentAd != null) {  // 正常逻辑
            container = bannerContainer;
            currentAd.showIn(container);

        } else {
            destroy();
            container = bannerContainer;
            showBest();  // 第一次会在这挑一个广告，塞容器
        }
    }

    @Override
    public void setListener(BannerAdListener listener) {
        this.listener = listener;
        for (BannerAd ad : ads) {
            ad.setListener(forwarder);
        }
    }

    @Override
    public void setPosition(int position) {
        if (currentAd != null) {
            currentAd.setPosition(position);
        }
        this.position = position;
    }

    @Override
    public void onResume(Activity activity) {
        for (BannerAd ad: this.adStatus.keySet()) {
            ad.onResume(activity);
        }
    }

    @Override
    public void destroy() {
        if (container != null && currentAd != null) {
            currentAd.destroy();
            container = null;
            currentAd = null;
        }
    }

    @Override
    public String getPlacementId() {
        return "";
    }

    @Override
    public Platform getPlatform() {
        return Platform.ADP_INNER;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public String getName() {
        return currentAd != null ? currentAd.getName() : "unknown";
    }

}
