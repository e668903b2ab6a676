/*
 * Activity that shows one or two Facebook native ads, taken from a listener that must be set
 * through the static setListener before it starts. Each build of the screen, at creation and at
 * every configuration change, reloads the layout and fills it from the listener's ad list: the
 * first ad fills the top slot and the second, if any, fills the bottom slot. On destroy it
 * destroys each ad's placement listener, unsets the flag on the screen listener and clears that
 * listener.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;

public class FacebookNativeAdView extends Activity {

	private static String TAG = FacebookNativeAdView.class.getSimpleName();
	
	/**
	 * Static so it can be handed over before the activity exists; once onDestroy clears it, a new
	 * instance finishes at once until setListener is called again.
	 */
	private static FacebookNativeAdViewListener m_listener = null;
	/**
	 * Null until displayNativeAd fetches it; onDestroy releases listeners only once this has been
	 * fetched.
	 */
	private ArrayList<FacebookNativeAdData> m_nativeAdData = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fb_native_ad);
		
		displayNativeAd();
	}
	
	@Override
	protected void onDestroy() {
		// Skipped when the listener was null at display time, since then nothing was fetched.
		if (m_nativeAdData != null) {
			for (FacebookNativeAdData item : m_nativeAdData) {
				item.getListener().destroy();
			}
			m_listener.unsetFlag();
			m_listener = null;
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Setting the content view again discards the old ad views, so the ads are rebuilt in a
		// fresh layout for the new orientation.
		setContentView(R.layout.fb_native_ad);
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ZenLog.print(TAG, "orientation changed to landscape");
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			ZenLog.print(TAG, "orientation changed to portrait");
		}
		
		displayNativeAd();
	}

	public static void setListener(FacebookNativeAdViewListener listener) {
		m_listener = listener;
	}
	
	protected void displayNativeAd() {
		NativeAd topNativeAd = null;
		NativeAd bottomNativeAd = null;
		
		if (m_listener == null) {
			ZenLog.print(TAG, "the activity will be destroyed 'cause the listener is null.");
			// With no listener no ads can be fetched, so the screen closes instead of showing an
			// empty layout.
			finish();
		} else {
			// get m_nativeAdData
			m_nativeAdData = m_listener.getNativeAdData();
			// An empty list leaves the bare layout, with no ad unit and no close button.
			if (m_nativeAdData.size() == 0) {
				return;
			}
			
			// inflate layout
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_container);
			LayoutInflater inflater = LayoutInflater.from(this);
			// Inflated with attachToRoot false so the container's layout params apply; it is added
			// by hand below.
			LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, adContainer, false);
			
			// add layout into container
			adContainer.addView(adView);
			
			// set close button callback
			ImageButton closeButton = (ImageButton) adView.findViewById(R.id.close_button);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			// get nativeAds
			if (m_nativeAdData.size() == 1) {
				topNativeAd = m_nativeAdData.get(0).getNativeAd();
			} else {
				topNativeAd = m_nativeAdData.get(0).getNativeAd();
				bottomNativeAd = m_nativeAdData.get(1).getNativeAd();
			}
			
			// set adChoicesView
			LinearLayout adChoicesView = (LinearLayout) adView.findViewById(R.id.ad_choices_view);
			// The AdChoices icon is built from the top ad and placed first in its holder.
			AdChoicesView fbAdChoicesView = new AdChoicesView(this, topNativeAd, true);
			adChoicesView.addView(fbAdChoicesView, 0);

			// top nativeAd
			ImageView topAdIconImageView = (ImageView) adView.findViewById(R.id.top_ad_icon_image);
			TextView topAdTitleLabel = (TextView) adView.findViewById(R.id.top_ad_title_label);
			TextView topAdSocialContextLabel = (TextView) adView.findViewById(R.id.top_ad_social_context_label);
			MediaView topAdCoverMediaView = (MediaView) adView.findViewById(R.id.top_ad_middle_view);
			TextView topAdBodyLabel = (TextView) adView.findViewById(R.id.top_ad_body_label);
			Button topAdCallToActionButton = (Button) adView.findViewById(R.id.top_ad_call_to_action_button);
			
			NativeAd.downloadAndDisplayImage(topNativeAd.getAdIcon(), topAdIconImageView);
			
			String topAdTitle = topNativeAd.getAdTitle();
			topAdTitleLabel.setText(topAdTitle);
			
			String topAdSocialContext = topNativeAd.getAdSocialContext();
			topAdSocialContextLabel.setText(topAdSocialContext);
			
			String topAdBody = topNativeAd.getAdBody();
			topAdBodyLabel.setText(topAdBody);
			
			String topAdCallToActionText = topNativeAd.getAdCallToAction();
			topAdCallToActionButton.setText(topAdCallToActionText);

			topAdCoverMediaView.setNativeAd(topNativeAd);
			LinearLayout topAdView = (LinearLayout) adView.findViewById(R.id.top_ad_view);
			// Registers the whole top block with the ad, so interaction is tracked across it and
			// not only on the button.
			topNativeAd.registerViewForInteraction(topAdView);
			
			// bottom nativeAd
			LinearLayout bottomAdView = (LinearLayout) adView.findViewById(R.id.bottom_ad_view);
			if (bottomNativeAd == null) {
				// INVISIBLE rather than GONE keeps the bottom slot's space, so the top ad stays
				// where it would be with two ads.
				bottomAdView.setVisibility(View.INVISIBLE);
			} else {
				ImageView bottomAdIconImageView = (ImageView) adView.findViewById(R.id.bottom_ad_icon_image);
				TextView bottomAdTitleLabel = (TextView) adView.findViewById(R.id.bottom_ad_title_label);
				TextView bottomAdSocialContextLabel = (TextView) adView.findViewById(R.id.bottom_ad_social_context_label);
				MediaView bottomAdCoverMediaView = (MediaView) adView.findViewById(R.id.bottom_ad_middle_view);
				TextView bottomAdBodyLabel = (TextView) adView.findViewById(R.id.bottom_ad_body_label);
				Button bottomAdCallToActionButton = (Button) adView.findViewById(R.id.bottom_ad_call_to_action_button);
				
				NativeAd.downloadAndDisplayImage(bottomNativeAd.getAdIcon(), bottomAdIconImageView);
				
				String bottomAdTitle = bottomNativeAd.getAdTitle();
				bottomAdTitleLabel.setText(bottomAdTitle);
				
				String bottomAdSocialContext = bottomNativeAd.getAdSocialContext();
				bottomAdSocialContextLabel.setText(bottomAdSocialContext);
				
				String bottomAdBody = bottomNativeAd.getAdBody();
				bottomAdBodyLabel.setText(bottomAdBody);
				
				String bottomAdCallToActionText = bottomNativeAd.getAdCallToAction();
				bottomAdCallToActionButton.setText(bottomAdCallToActionText);
				
				bottomAdCoverMediaView.setNativeAd(bottomNativeAd);
				bottomNativeAd.registerViewForInteraction(bottomAdView);
			}
		}
	}
	
}
