/*
 * Contract for a rewarded ad: id, description, listener, a readiness check and a show attempt
 * returning success.
 */
package com.app.ads.rewarded;

public abstract class RewardedAd {

    // 广告id
    public abstract String getAdId();

    // 获取描述
    public abstract String getDescription();

    // 更新监听回调指针
    public abstract void setListener(RewardedAdListener listener);

    // 检查是否可以尝试显示
    public abstract boolean checkReady();

    // 尝试显示广告
    public abstract boolean tryShow();
}
