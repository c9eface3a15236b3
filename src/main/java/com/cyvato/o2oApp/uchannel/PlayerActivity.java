/*
 * Plays one video or live channel taken from the launching intent's "data" extra, either through
 * the in-app VideoView and MediaController or through an embedded YouTube fragment, and fills a
 * header with its metadata. onCreate picks the source, then asks the server for video or channel
 * info. A successful reply builds the info and comment tabs and starts fetching marks; they are
 * polled again every 5 seconds until onStop, and onRestart starts the polling again. Marks are
 * shared between the controller's overlay and the horizontal markList, so each send or remove
 * updates one Mark object and refreshes both. isVideo decides whether cfile or cid keys every
 * server call.
 */
package com.cyvato.o2oApp.uchannel;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.cyvato.o2oApp.BaseActivity;
import com.cyvato.o2oApp.R;
import com.cyvato.o2oApp.RecyclerViewFragment;
import com.cyvato.o2oApp.adapter.ViewPagerAdapter;
import com.cyvato.o2oApp.api.Network;
import com.cyvato.o2oApp.mApplication;
import com.cyvato.o2oApp.struct.BB;
import com.cyvato.o2oApp.struct.Mark;
import com.cyvato.o2oApp.struct.uChannelLive;
import com.cyvato.o2oApp.struct.uChannelVod;
import com.cyvato.o2oApp.uchannel.adapter.MarkAdapter;
import com.cyvato.o2oApp.uchannel.adapter.ReplyAdapter;
import com.cyvato.o2oApp.uchannel.widget.MediaController;
import com.cyvato.o2oApp.uchannel.widget.VideoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerActivity extends BaseActivity{

    @BindView(R.id.toolbar) Toolbar toolbar;
    //Player
    @BindView(R.id.player_container) FrameLayout playerContainer;
    @BindView(R.id.player) VideoView player;
    @BindView(R.id.thumb) ImageView thumb;
    @BindView(R.id.controller) MediaController controller;

    //MetaData
    @BindView(R.id.title) TextView title;
    @BindView(R.id.folding_button) ImageView foldingBtn;
    @BindView(R.id.length) TextView length;
    @BindView(R.id.updated_at) TextView updateAt;
    @BindView(R.id.upload_user) TextView uploadUser;
    @BindView(R.id.play_times) TextView playTimes;

    @BindView(R.id.yt_parent) FrameLayout ytParent;

    //Works Info, Comment, Barrage ... etc
    @BindView(R.id.tab) TabLayout tab;
    @BindView(R.id.recycler) RecyclerView markList;
    @BindView(R.id.pager) ViewPager pager;
    /**
     * Video file name that keys video info, marks and replies; it stays null for live channels and
     * for vod types other than local and youtube.
     */
    private String cfile;
    /**
     * Channel number that keys channel calls; set only for uChannelLive input.
     */
    private int cid;
    /**
     * Playback position saved in onPause; onResume restores it only when it is above 0.
     */
    private int stopPosition;
    /**
     * Written by setOrientation and read by changeOrientation to pick the opposite orientation.
     */
    private boolean isLandscape;
    /**
     * True for uChannelVod input and false for uChannelLive; getMark, sendMark, removeMark and
     * onActivityResult branch on it.
     */
    private boolean isVideo;
    /**
     * Starts false, so the first folding call expands the header.
     */
    private boolean headExpanded;
    /**
     * Set by showYT; it keeps the toolbar hidden when the screen returns to portrait.
     */
    private boolean isYouTube;
    /**
     * content is handed to the metadata tab by fragCallShowMetaData; youtubeKey is cued once the
     * YouTube player has initialized.
     */
    private String content, youtubeKey;

    /**
     * Local codes for setOrientation, not the Configuration orientation constants.
     */
    private int LANDSCAPE = 0;
    private int PORTRAIT = 1;
    /**
     * Server value multiplied by 1000 in getMark, so 3 becomes 3000.
     */
    private int markInterval;
    /**
     * Created only after a successful info reply or in onRestart; null means no poll is scheduled.
     */
    private Handler handler;
    /**
     * Latest mark list from the server, used by both adapters; non-null once marks have loaded,
     * which onRestart checks.
     */
    private ArrayList<Mark> markSet;
    /**
     * Fetches the marks, then schedules itself again 5000 ms later, so polling goes on until
     * onStop removes it.
     */
    private Runnable markUpdater = new Runnable() {
        @Override
        public void run() {
            getMark();
            handler.postDelayed(this,5000);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);
        // Hands orientation to the sensor; changeOrientation compares against this value to decide
        // whether to lock or unlock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        try {
            // With no extras, getExtras() returns null; that NullPointerException, like any other
            // thrown during setup, reaches the catch below and closes the screen.
            Serializable bundleExtra = getIntent().getExtras().getSerializable("data");
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
            toolbar.setNavigationOnClickListener(v -> finish());

            if (bundleExtra instanceof uChannelVod){
                // "local" plays through the VideoView and "youtube" embeds the key; any other
                // video_type sets no player source and leaves cfile null.
                if (((uChannelVod) bundleExtra).video_type.equals("local")) {
                    configPlayerLocal((uChannelVod) bundleExtra);
                    showMeta((uChannelVod) bundleExtra);
                    cfile = ((uChannelVod) bundleExtra).video_file;
                }if(((uChannelVod) bundleExtra).video_type.equals("youtube")){
                    showYT(((uChannelVod) bundleExtra).youtube_key);
                    showMeta((uChannelVod) bundleExtra);
                    cfile = ((uChannelVod) bundleExtra).video_file;
                }
                isVideo = true;
                content = ((uChannelVod) bundleExtra).content;
                // Its reply builds the tabs and, on success, starts mark polling.
                getVideoInfo(mApplication.getInstance().getUserName(),cfile);

            } else if(bundleExtra instanceof uChannelLive){
                // The check ignores case. The key is everything after the first "=", so a url
                // whose query is v=abc gives abc; with no "=", indexOf is -1 and the whole url is
                // passed.
                if (((uChannelLive) bundleExtra).url.toLowerCase().contains("youtube")){
                    showYT(((uChannelLive) bundleExtra).url.substring(((uChannelLive) bundleExtra).url.indexOf("=")+1));
                    showMeta((uChannelLive) bundleExtra);
                }
                else{
                    configPlayerLive((uChannelLive) bundleExtra);
                    showMeta((uChannelLive) bundleExtra);
                }
                isVideo = false;
                content = ((uChannelLive) bundleExtra).description;
                cid = ((uChannelLive) bundleExtra).channel_no;
                getChannelInfo(mApplication.getInstance().getUserName(),cid);
            }

            // Wired for every source, including the YouTube case, where the VideoView gets no
            // path.
            player.setMediaController(controller);
            controller.setMediaPlayer(player);
            controller.enableMark();
            controller.setThumb(thumb);
            // The controller's full-screen button toggles the orientation lock.
            controller.setFullListeners(v -> changeOrientation());

        } catch (NullPointerException e){
            // Any NullPointerException during setup closes the screen.
            finish();
        }
    }
    /**
     * Hides the toolbar, shows the YouTube container and initializes the fragment with the app's
     * API key string; the listener then cues youtubeKey.
     */
    private void showYT(String key) {
        isYouTube = true;
        // Stored before initialize, because onInitializationSuccess reads it.
        youtubeKey = key;
        toolbar.setVisibility(View.GONE);
        ytParent.setVisibility(View.VISIBLE);
        ((YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_fragment))
                .initialize(getString(R.string.youtube_key),onInitializedListener);
    }

    /**
     * Fills the header from a video; the live overload below uses name, last_modified and num
     * instead and hides the length.
     */
    private void showMeta(uChannelVod bundleExtra) {
        this.title.setText(bundleExtra.title);
        length.setText(String.format(getString(R.string.length),bundleExtra.length));
        String time;
        // Keeps only the first ten characters; a shorter string throws
        // StringIndexOutOfBoundsException.
        time = bundleExtra.updated_at.substring(0,10);
        updateAt.setText(String.format(getString(R.string.updated_at),time));
        uploadUser.setText(String.format(getString(R.string.upload_user),bundleExtra.upload_user));
        Drawable icon = getResources().getDrawable(R.drawable.ic_eye);
        // Converts 20 dp to pixels, e.g. 40 px at density 2.0. The bounds must be set because
        // setCompoundDrawables draws with the drawable's own bounds.
        int px20 = (int) (20* getResources().getDisplayMetrics().density);
        icon.setBounds(0,0,px20,px20);
        playTimes.setCompoundDrawables(icon,null,null,null);
        // Count from the intent; getVideoInfo replaces it with the server's value on success.
        playTimes.setText(String.valueOf(bundleExtra.play_times));
    }
    private void showMeta(uChannelLive bundleExtra){
        this.title.setText(bundleExtra.name);
        length.setVisibility(View.GONE);
        String time = bundleExtra.last_modified.substring(0,10);
        updateAt.setText(String.format(getString(R.string.updated_at),time));
        uploadUser.setText(String.format(getString(R.string.upload_user),bundleExtra.upload_user));
        Drawable icon = getResources().getDrawable(R.drawable.ic_eye);
        int px20 = (int) (20* getResources().getDisplayMetrics().density);
        icon.setBounds(0,0,px20,px20);
        playTimes.setCompoundDrawables(icon,null,null,null);
        playTimes.setText(String.valueOf(bundleExtra.num));
    }

    /**
     * Replaces markSet and pushes it, with the interval and the multiple mode, into the controller
     * and a newly built MarkAdapter. Errors are ignored, so the next poll simply tries again.
     */
    private void getMark() {
        // A video's marks are keyed by its file, a live channel's by its number.
        addDisposable((isVideo ? Network.getUChannelApi().getMarkList(cfile,mApplication.getInstance().getUserName())
                : Network.getUChannelApi().getChannelMarkList(cid,mApplication.getInstance().getUserName()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    if (data.success()){
                        markInterval = data.data.markInterval * 1000;
                        markSet = data.data.mark;
                        controller.updateMarkAdapter(markSet);
                        controller.setMarkInterval(markInterval);
                        controller.setMarkMultipleMode(data.data.markMultiple);
                        // In single mode a checked mark is removed and an unchecked one sent, so
                        // each click toggles; in multiple mode every click sends and only raises
                        // the count.
                        controller.setMarkClickListener((v, position) -> {
                            // Keeps the controller visible while marks are tapped.
                            controller.show();
                            if (!data.data.markMultiple && markSet.get(position).check) removeMark(markSet.get(position),position,data.data.markMultiple);
                            else sendMark(markSet.get(position),position,data.data.markMultiple);
                        });
                        //use to mark collect
                        markList.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
                        // A new adapter on every poll, so the list shows the latest markSet every
                        // 5 seconds.
                        markList.setAdapter(new MarkAdapter(markSet));
                        ((MarkAdapter) markList.getAdapter()).setInterval(markInterval);
                        ((MarkAdapter) markList.getAdapter()).setMultipleMode(data.data.markMultiple);
                        ((MarkAdapter) markList.getAdapter()).setOnItemClickListener((v, position) -> {
                            // Same toggle rule as the controller's listener.
                            if (!data.data.markMultiple && markSet.get(position).check) removeMark(markSet.get(position),position,data.data.markMultiple);
                            else sendMark(markSet.get(position),position,data.data.markMultiple);
                        });
                    }
                },e->{}));
    }

    /**
     * Posts one mark for the video or channel. On success it copies the server's count into the
     * shared Mark and refreshes that position in both lists; on failure it shows a toast and
     * leaves the mark unchanged.
     */
    private void sendMark(Mark mark,int position,boolean markMultiple) {
        addDisposable(isVideo ?
        Network.getUChannelApi().sendVideoMark(cfile,mApplication.getInstance().getUserName(),mark.mid,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    if (data.success()){
                        mark.count = data.data.count;
                        // Only single mode tracks a checked state, so the next click on this mark
                        // removes it.
                        if (!markMultiple) mark.check = !mark.check;
                        this.markList.getAdapter().notifyItemChanged(position);
                        controller.notifyMarkUpdate(position);
                    }
                },e -> Toast.makeText(this, R.string.mark_failed, Toast.LENGTH_SHORT).show())
                :
        Network.getUChannelApi().sendChannelMark(cid,mApplication.getInstance().getUserName(),mark.mid,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    if (data.success()){
                        mark.count = data.data.count;
                        if (!markMultiple) mark.check = !mark.check;
                        this.markList.getAdapter().notifyItemChanged(position);
                        controller.notifyMarkUpdate(position);
                    }
                },e -> Toast.makeText(this, R.string.mark_failed, Toast.LENGTH_SHORT).show())
        );
    }
    /**
     * Mirror of sendMark against the remove endpoints; it is called only for a checked mark in
     * single mode, so the flip clears check.
     */
    private void removeMark(Mark mark,int position,boolean markMultiple) {
        addDisposable(isVideo ?
        Network.getUChannelApi().removeVideoMark(cfile,mApplication.getInstance().getUserName(),mark.mid,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    if (data.success()) {
                        mark.count = data.data.count;
                        if (!markMultiple) mark.check = !mark.check;
                        this.markList.getAdapter().notifyItemChanged(position);
                        controller.notifyMarkUpdate(position);
                    }
                },e -> Toast.makeText(this, R.string.mark_failed, Toast.LENGTH_SHORT).show())
                :
        Network.getUChannelApi().removeChannelMark(cid,mApplication.getInstance().getUserName(),mark.mid,"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    if (data.success()) {
                        mark.count = data.data.count;
                        if (!markMultiple) mark.check = !mark.check;
                        this.markList.getAdapter().notifyItemChanged(position);
                        controller.notifyMarkUpdate(position);
                    }
                },e -> Toast.makeText(this, R.string.mark_failed, Toast.LENGTH_SHORT).show())
        );
    }

    /**
     * Always adds the info tab; the comments tab is added only when allowBb is true, and only a
     * successful reply starts mark polling. A failed or unsuccessful reply leaves just the info
     * tab and no marks.
     */
    private void getVideoInfo(String userId, String file){
        addDisposable(Network.getUChannelApi().getVideoInfo(userId,file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    if (data.success()){
                        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                        adapter.addFragment(MetadataFragment.newInstance(),getString(R.string.works_info));
                        // The comments fragment lands at index 1, which onActivityResult relies
                        // on.
                        if (data.data.allowBb)
                            adapter.addFragment(RecyclerViewFragment.newInstance(RecyclerViewFragment.ARG_VIDEO_BB,file),getString(R.string.comments));
                        pager.setAdapter(adapter);
                        tab.setupWithViewPager(pager);
                        // Fetches at once; the handler's first scheduled poll follows 5000 ms
                        // later.
                        getMark();
                        handler=new Handler();
                        handler.postDelayed(markUpdater,5000);
                        // The server's fresh count replaces the value from the intent.
                        playTimes.setText(String.valueOf(data.data.play_times));
                    } else {
                        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                        adapter.addFragment(MetadataFragment.newInstance(),getString(R.string.works_info));
                        pager.setAdapter(adapter);
                        tab.setupWithViewPager(pager);
                    }
                }, error -> {
                    // Network errors fall back to the info tab alone.
                    error.printStackTrace();
                    ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(MetadataFragment.newInstance(),getString(R.string.works_info));
                    pager.setAdapter(adapter);
                    tab.setupWithViewPager(pager);
                }));
    }
    /**
     * Channel counterpart of getVideoInfo, keyed by the channel number and showing num as the
     * count.
     */
    private void getChannelInfo(String userId, int cno){
        addDisposable(Network.getUChannelApi().getChannelInfo(userId,cno)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    if (data.success()){
                        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                        adapter.addFragment(MetadataFragment.newInstance(),getString(R.string.works_info));
                        if (data.data.allowBb)
                            adapter.addFragment(RecyclerViewFragment.newInstance(RecyclerViewFragment.ARG_CHANNEL_BB,cno),getString(R.string.comments));
                        pager.setAdapter(adapter);
                        tab.setupWithViewPager(pager);
                        getMark();
                        handler=new Handler();
                        handler.postDelayed(markUpdater,5000);
                        playTimes.setText(String.valueOf(data.data.num));
                    } else {
                        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                        adapter.addFragment(MetadataFragment.newInstance(),getString(R.string.works_info));
                        pager.setAdapter(adapter);
                        tab.setupWithViewPager(pager);
                    }
                }, error -> {
                    error.printStackTrace();
                    ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(MetadataFragment.newInstance(),getString(R.string.works_info));
                    pager.setAdapter(adapter);
                    tab.setupWithViewPager(pager);
                }));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
         // After turning landscape, the mark list is refreshed if an adapter exists yet; after
         // turning portrait, the controller's marks are refreshed.
         if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
             setOrientation(LANDSCAPE);
             // The adapter stays null until the first successful getMark.
             if (markList.getAdapter() != null) markList.getAdapter().notifyDataSetChanged();
         }
         else {
             setOrientation(PORTRAIT);
             controller.notifyMarkUpdate();
         }
    }

    /**
     * Toggles a lock. If an orientation is locked, it unlocks to the sensor; otherwise it locks
     * the opposite of the current one, so from portrait a tap locks landscape and the next tap
     * unlocks.
     */
    public void changeOrientation(){
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else
            setRequestedOrientation((isLandscape?ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
    }

    private void setOrientation(int orientation) {
        // Hides and shows the controller again before the layout changes.
        controller.hide();
        controller.show();
        if (orientation == LANDSCAPE) {
            // Landscape goes fullscreen and hides the toolbar.
            isLandscape = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            toolbar.setVisibility(View.GONE);
            // The player ratio becomes the screen's pixel size, e.g. 1920 by 1080 gives
            // "1920:1080", so the player fills the display.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            String ww = String.valueOf(dm.widthPixels);
            String hh = String.valueOf(dm.heightPixels);
            ((ConstraintLayout.LayoutParams) playerContainer.getLayoutParams()).dimensionRatio = ww + ":" + hh;
        } if (orientation == PORTRAIT){
            // Portrait leaves fullscreen and restores the ratio from resources.
            isLandscape = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // In YouTube mode the toolbar stays hidden.
            if (!isYouTube) toolbar.setVisibility(View.VISIBLE);
            ((ConstraintLayout.LayoutParams) playerContainer.getLayoutParams()).dimensionRatio = getString(R.string.player_dimension_ratio);
        }
    }

    /**
     * Loads the thumbnail from the media host, plays the stream url directly and disables seeking.
     */
    private void configPlayerLive(uChannelLive data){
        Glide.with(this).load("https://media.example/cms-user/" + data.thumb).into(thumb);
        player.setVideoPath(data.url);
        controller.disableSeekBar();
    }

    private void configPlayerLocal(uChannelVod data){
        Glide.with(this).load("https://media.example/cms-user/" + data.thumb).into(thumb);
        // Takes the first entry of the comma-separated device_size; with video_file "clip" and
        // size "720", the path ends in clip_720.mp4.
        String device_size = data.device_size.split(",")[0];
        player.setVideoPath("https://media.example/cms-user/" + data.playurl + data.video_file + "_" + device_size + ".mp4");
    }

    @Override
    public void onPause() {
        // Read before stopPlayback so the position survives the stop.
        stopPosition = player.getCurrentPosition();
        player.stopPlayback();
        controller.notifyParentOnPaused();
        super.onPause();
    }

    @Override
    public void onResume() {
        controller.show();
        // 0 on first start, so nothing is restored; above 0 means a return from pause, where
        // resume reopens the stream and seekTo jumps back.
        if (stopPosition > 0){
            player.resume();
            player.seekTo(stopPosition);
            controller.show();
            controller.notifyParentOnResumed();
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shown again after onStop: the marks are polled again if they were before.
        if (markSet != null) {
            handler = new Handler();
            // Posted without delay so marks refresh at once, then every 5 seconds.
            handler.post(markUpdater);
        }
    }

    @Override
    public void onStop() {
        // Stops the 5 s polling while the screen is hidden; onRestart starts it again.
        if(handler!=null){
            handler.removeCallbacks(markUpdater);
            // Null marks polling as stopped.
            handler=null;

        }
        super.onStop();
    }

    /**
     * A RESULT_OK from the reply editor (request 87, from ReplyAdapter) pushes the returned
     * "result" text as an uploading reply, keyed by cfile for videos and cid for channels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // page 1 holds the comment list
        if (requestCode == 87 && resultCode == RESULT_OK)
            if (isVideo)
                ((ReplyAdapter) ((RecyclerViewFragment) ((ViewPagerAdapter) pager.getAdapter()).getItem(1))
                        .getAdapter()).push(cfile,data.getExtras().getString("result"), BB.STATUS.uploading);
            else
                ((ReplyAdapter) ((RecyclerViewFragment) ((ViewPagerAdapter) pager.getAdapter()).getItem(1))
                        .getAdapter()).push(cid,data.getExtras().getString("result"), BB.STATUS.uploading);

    }

    /**
     * Toggles the folding header area and swaps the arrow icon to match.
     */
    public void folding(View v){
        headExpanded = !headExpanded;
        if (headExpanded) {
            foldingBtn.setImageResource(R.drawable.ic_keyboard_arrow_up);
            findViewById(R.id.head_folding_area).setVisibility(View.VISIBLE);
        } else {
            foldingBtn.setImageResource(R.drawable.ic_keyboard_arrow_down);
            findViewById(R.id.head_folding_area).setVisibility(View.GONE);
        }
    }
    /**
     * Request code for the YouTube recovery dialog.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    private YouTubePlayer.OnInitializedListener onInitializedListener = new YouTubePlayer.OnInitializedListener() {

        @Override
        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
            // wasRestored is true when the player was restored with its video already loaded.
            // cueVideo loads the video without starting playback.
            if(!wasRestored) {
                youTubePlayer.cueVideo(youtubeKey);
            }
        }

        @Override
        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
            // Recoverable errors show the library's dialog; any other result is shown as a toast
            // of its text.
            if (youTubeInitializationResult.isUserRecoverableError()) {
                youTubeInitializationResult.getErrorDialog(PlayerActivity.this, RECOVERY_DIALOG_REQUEST).show();
            } else {
                Toast.makeText(PlayerActivity.this, youTubeInitializationResult.toString(),Toast.LENGTH_LONG).show();
            }

        }
    };

    /**
     * Passes content to the fragment at pager index 0. Any failure, such as no adapter before the
     * info reply, is logged and ignored.
     */
    public void fragCallShowMetaData(){
        try {
            ((MetadataFragment) ((ViewPagerAdapter) pager.getAdapter()).getItem(0)).setContent(content);
        }catch (Exception ignore){
            Log.e("metadata","Illegal type");
        }
    }
}
