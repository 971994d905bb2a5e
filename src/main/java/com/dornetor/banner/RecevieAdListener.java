package com.dornetor.banner;

/** Told by an AdBanner whether its request brought an ad to show. */
public interface RecevieAdListener {
	void onSucessedRecevieAd(AdBanner banner);

	void onFailedToRecevieAd(AdBanner banner);
}
