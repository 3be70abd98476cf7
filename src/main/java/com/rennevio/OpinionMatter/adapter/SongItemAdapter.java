/*
 * Binds a list of songs to RecyclerView rows, showing each name, a duration and either a play
 * button or a pause button with a progress ring. Durations missing from an item are read on a
 * worker thread and written back to both the item and its row. Tapping a row reports its position
 * to the hosting activity. The menu button loads an interstitial ad kept in a static field of that
 * activity. Once the ad is dismissed or fails to load, playback is paused and the details screen
 * opens with the song attached.
 */
package com.rennevio.OpinionMatter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jackandphantom.circularprogressbar.CircleProgressbar;
import com.rennevio.OpinionMatter.Activities.AppMainActivity;
import com.rennevio.OpinionMatter.Activities.RTDtlsActivity;
import com.rennevio.OpinionMatter.R;
import com.rennevio.OpinionMatter.model.SongsItem;
import com.rennevio.OpinionMatter.utility.AppController;
import com.rennevio.OpinionMatter.utility.AppSongs;
import com.rennevio.OpinionMatter.utility.BubbleTextGetter;

import java.util.ArrayList;

/**
 * Also implements BubbleTextGetter, returning one character per list position.
 */
public class SongItemAdapter extends RecyclerView.Adapter<SongItemAdapter.ItemHolder> implements BubbleTextGetter {

    /**
     * Held by reference, not copied, so SongsItem objects are shared with whoever built the list;
     * updateProgressVal and the duration reader write into them directly.
     */
    private ArrayList<SongsItem> dataList;
    /**
     * Used for row clicks, pausing playback, posting to the UI thread and starting the details
     * screen.
     */
    private AppMainActivity activity;

    public SongItemAdapter(AppMainActivity activity, ArrayList<SongsItem> items) {
        this.activity = activity;
        this.dataList = items;
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        try{
            return String.valueOf(dataList.get(pos).getName().charAt(0));
        }catch (Exception ex){
            ex.printStackTrace();
            return "-";
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder vh = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false));
        return vh;
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final SongsItem item = dataList.get(position);
        // The tag records which item this row currently shows, so the background duration read can
        // tell whether the row has since been rebound.
        holder.tvTime.setTag(item);
        // A zero here means mDuration is null, empty or under 1000 ms (e.g. "850" gives 0), and
        // any of these triggers a fresh read on every bind.
        if (item.getDurationInSec() == 0){
            calculateRTDuration(item, holder.tvTime);
        }else {
            holder.tvTime.setText(AppSongs.makeShortTimeString(activity.getApplicationContext(), item.getDurationInSec()));
        }
        holder.tvName.setText(item.getName());
        // Rows alternate: even positions get white at alpha 0x20 (about 12%), odd ones 0xFFFFFF,
        // whose alpha byte is zero, so fully transparent.
        if (position % 2 == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.layoutBody.setBackground(new ColorDrawable(0x20FFFFFF));
            }
        } else {
            holder.layoutBody.setBackground(new ColorDrawable(0xFFFFFF));
        }
        holder.btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = AppController.getInstance().getApplicationContext();
                // Each menu tap destroys any earlier interstitial and creates a fresh one in the
                // shared static field before loading it.
                if (AppMainActivity.interstitialAd != null) {
                    AppMainActivity.interstitialAd.destroy();
                }
                AppMainActivity.interstitialAd = new InterstitialAd(context, context.getString(R.string.fbInterstitial));
                loadInterstitialAd(holder, item);
            }
        });
        // Both branches set visibility and icon, so a recycled row never keeps the playing look of
        // the item it showed before.
        if (item.isPlayingState) {
            holder.btnRTProgress.setVisibility(View.VISIBLE);
            holder.btnRTProgress.setProgress(item.progressValue);
            holder.btnPlay.setImageResource(R.drawable.pause_btn);
        } else {
            holder.btnRTProgress.setVisibility(View.INVISIBLE);
            holder.btnPlay.setImageResource(R.drawable.play_btn);
        }
    }

    /**
     * Stores the read duration on the item and posts the text to the UI thread. The TextView is
     * captured at bind time; if the holder was recycled for another item before the read ends, the
     * text is not written.
     */
    private void calculateRTDuration(final SongsItem item, final TextView tvTime){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file read runs off the UI thread; the result is stored on the item first, so
                // later binds take the fast path.
                item.mDuration = AppSongs.readAudioDuration(activity, item.getFileName());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvTime.getTag() == item) {
                            tvTime.setText(AppSongs.makeShortTimeString(activity.getApplicationContext(), item.getDurationInSec()));
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public void updateData(ArrayList<SongsItem> list) {
        // Replaces the list reference without copying and redraws every row.
        this.dataList = list;
        notifyDataSetChanged();
    }

    public void updateProgressVal(int itemPos, int progressVal){
        try{
            // Only the upper bound is checked; a negative index throws in get and is swallowed by
            // the catch.
            if (getItemCount() > itemPos){
                dataList.get(itemPos).progressValue = progressVal;
                notifyItemChanged(itemPos);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvName;
        private TextView tvTime;
        private ImageView btnPlay;
        private ImageView btnMenu;
        private CircleProgressbar btnRTProgress;
        private RelativeLayout layoutBody;

        public ItemHolder(View itemView) {
            super(itemView);

            layoutBody = itemView.findViewById(R.id.layoutBody);
            btnPlay = itemView.findViewById(R.id.btnPlay);
            btnRTProgress = itemView.findViewById(R.id.btnAudioProgress);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            btnMenu = itemView.findViewById(R.id.btnMenu);
            // Only the row body gets this listener; the menu button has its own listener set in
            // onBindViewHolder.
            layoutBody.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the adapter position as is to the activity, which decides what a row tap
            // does.
            if (v.getId() != R.id.btnMenu){
                activity.onItemClicked(getAdapterPosition());
            }
        }

    }

    /**
     * The ad is shown as soon as it loads, and the details screen opens only from the dismiss or
     * error callbacks. An ad that loads but is never dismissed therefore never navigates.
     */
    private void loadInterstitialAd(final ItemHolder holder, final SongsItem item){
        AppMainActivity.interstitialAd.loadAd(
                AppMainActivity.interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                                Log.e(AppMainActivity.TAG, "Interstitial ad displayed.");
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                Log.e(AppMainActivity.TAG, "Interstitial ad dismissed.");
                                transitionToActivity(RTDtlsActivity.class, holder, item);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                                Log.e(AppMainActivity.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                                // A failed load still opens the details screen, so the menu button
                                // works without an ad.
                                transitionToActivity(RTDtlsActivity.class, holder, item);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                Log.d(AppMainActivity.TAG, "Interstitial ad is loaded and ready to be displayed!");
                                // Show the ad
                                AppMainActivity.interstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                                Log.d(AppMainActivity.TAG, "Interstitial ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                                Log.d(AppMainActivity.TAG, "Interstitial ad impression logged!");
                            }
                        })
                        .build());
    }

    private void transitionToActivity(Class activityToLaunch, ItemHolder holder, SongsItem item) {
        // The holder is accepted but not passed on; no shared-element pairs are used.
        startActivity(activityToLaunch, null, item);
    }

    private void startActivity(Class activityToLaunch, Pair<View, String>[] pairs, SongsItem item) {
        // Playback is paused shortly after the new screen is requested, not before it.
        stopPlaying();
        Intent i = new Intent(activity, activityToLaunch);
        // SongsItem is Serializable, so the whole item travels in the intent under the key "item".
        i.putExtra("item", item);
        activity.startActivity(i);
    }

    private void stopPlaying() {
        // The Handler binds to the calling thread's Looper, and the pause runs 20 ms later on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.pause();
            }
        }, 20);
    }

}
