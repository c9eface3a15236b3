/*
 * Declares the Retrofit calls for live channels and on-demand videos. They list channels and
 * categories, fetch info for one video (by cfile) or one channel (by channel_no), and read or post
 * bb messages and marks for either. Every call is a form-encoded POST to one of the path constants
 * below, and each returns an RxJava Observable that sends nothing until it is subscribed. Several
 * calls share one path and differ only in which fields they send, so the server tells them apart
 * by those fields.
 */
package com.cyvato.o2oApp.api;

import com.cyvato.o2oApp.struct.BB;
import com.cyvato.o2oApp.struct.ChannelInfo;
import com.cyvato.o2oApp.struct.Count;
import com.cyvato.o2oApp.struct.MarkSet;
import com.cyvato.o2oApp.struct.ResponseData;
import com.cyvato.o2oApp.struct.VideoInfo;
import com.cyvato.o2oApp.struct.mCategory;
import com.cyvato.o2oApp.struct.uChannelLive;
import com.cyvato.o2oApp.struct.uChannelVod;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UChannelApi {
    /**
     * Paths have no leading slash, so Retrofit resolves them against the base URL of the instance
     * that builds this interface.
     */
    String UCHANNEL_LIVE = "v1/channel/list";
    String UCHANNEL_VIDEO = "v1/video/list";
    String UCHANNEL_MARK_LIST = "v1/video/mark-list";
    String UCHANNEL_VIDEO_INFO = "v1/video/video-info";
    String UCHANNEL_VIDEO_SEND_BB = "v1/video/send-bb";
    String UCHANNEL_VIDEO_SEND_MARK = "v1/video/send-mark";
    String UCHANNEL_VIDEO_REMOVE_MARK = "v1/video/remove-mark";
    String UCHANNEL_VIDEO_BB = "v1/video/bb";
    String UCHANNEL_VIDEO_DETAIL = "v1/video/video-detail";
    String UCHANNEL_CHANNEL_INFO = "v1/channel/channel-info";
    String UCHANNEL_CHANNEL_SEND_MARK = "v1/channel/send-mark";
    String UCHANNEL_CHANNEL_REMOVE_MARK = "v1/channel/remove-mark";
    String UCHANNEL_CHANNEL_SEND_BB = "v1/channel/send-bb";
    String UCHANNEL_CHANNEL_BB = "v1/channel/bb";

    /**
     * Uses the same path as getChannelRoot; sending cid makes this variant read the reply as a
     * list of uChannelLive instead of categories.
     */
    @FormUrlEncoded
    @POST(UCHANNEL_LIVE)
    Observable<ArrayList<uChannelLive>> getChannelLive(@Field("username") String username, @Field("action") String action, @Field("cid") String cid);

    @FormUrlEncoded
    @POST(UCHANNEL_LIVE)
    Observable<ArrayList<mCategory>> getChannelRoot(@Field("username") String username, @Field("action") String action);

    /**
     * Sending mid, sid or neither chooses between a video list, a series list and the category
     * root, all on UCHANNEL_VIDEO.
     */
    @FormUrlEncoded
    @POST(UCHANNEL_VIDEO)
    Observable<ArrayList<uChannelVod>> getVideoVod(@Field("username") String username, @Field("action") String action, @Field("mid") String mid);

    @FormUrlEncoded
    @POST(UCHANNEL_VIDEO)
    Observable<ArrayList<uChannelVod>> getSeriesVod(@Field("username") String username, @Field("action") String action, @Field("sid") String sid);

    @FormUrlEncoded
    @POST(UCHANNEL_VIDEO)
    Observable<ArrayList<mCategory>> getVideoRoot(@Field("username") String username, @Field("action") String action);

    /**
     * Marks are looked up by cfile for a video or by channel_no for a channel, both on the
     * mark-list path.
     */
    @FormUrlEncoded
    @POST(UCHANNEL_MARK_LIST)
    Observable<ResponseData<MarkSet>> getMarkList(@Field("cfile") String cfile, @Field("username") String username);

    /**
     * Int fields are form-encoded as decimal text, so channel_no 12 is sent as channel_no=12.
     */
    @FormUrlEncoded
    @POST(UCHANNEL_MARK_LIST)
    Observable<ResponseData<MarkSet>> getChannelMarkList(@Field("channel_no") int channel_no, @Field("username") String username);

    @FormUrlEncoded
    @POST(UCHANNEL_VIDEO_INFO)
    Observable<ResponseData<VideoInfo>> getVideoInfo(@Field("username") String username, @Field("cfile") String cfile);

    @FormUrlEncoded
    @POST(UCHANNEL_CHANNEL_INFO)
    Observable<ResponseData<ChannelInfo>> getChannelInfo(@Field("username") String username, @Field("channel_no") int channel_no);

    /**
     * The payload is typed Object, so its contents are not mapped to a specific class.
     */
    @FormUrlEncoded
    @POST(UCHANNEL_VIDEO_SEND_BB)
    Observable<ResponseData<Object>> VideoBBSend(@Field("cfile") String cfile, @Field("username") String username, @Field("msg") String msg);

    /**
     * Unlike the send calls, the list calls carry no username.
     */
    @FormUrlEncoded
    @POST(UCHANNEL_VIDEO_BB)
    Observable<ResponseData<ArrayList<BB>>> VideoBBList(@Field("cfile") String cfile);

    @FormUrlEncoded
    @POST(UCHANNEL_CHANNEL_BB)
    Observable<ResponseData<ArrayList<BB>>> ChannelBBList(@Field("channel_no") int channel_no);

    /**
     * Send and remove take the same four fields and both answer with a Count. videoTime is a
     * String, so any time formatting must happen before the call.
     */
    @FormUrlEncoded
    @POST(UCHANNEL_VIDEO_SEND_MARK)
    Observable<ResponseData<Count>> sendVideoMark(@Field("cfile") String cfile, @Field("username") String username, @Field("mid") int mid, @Field("videoTime") String videoTime);

    @FormUrlEncoded
    @POST(UCHANNEL_CHANNEL_SEND_MARK)
    Observable<ResponseData<Count>> sendChannelMark(@Field("channel_no") int channel_no, @Field("username") String username, @Field("mid") int mid, @Field("videoTime") String videoTime);

    @FormUrlEncoded
    @POST(UCHANNEL_VIDEO_REMOVE_MARK)
    Observable<ResponseData<Count>> removeVideoMark(@Field("cfile") String cfile, @Field("username") String username, @Field("mid") int mid, @Field("videoTime") String videoTime);

    @FormUrlEncoded
    @POST(UCHANNEL_CHANNEL_REMOVE_MARK)
    Observable<ResponseData<Count>> removeChannelMark(@Field("channel_no") int channel_no, @Field("username") String username, @Field("mid") int mid, @Field("videoTime") String videoTime);

    @FormUrlEncoded
    @POST(UCHANNEL_CHANNEL_SEND_BB)
    Observable<ResponseData<Object>> ChannelBBSend(@Field("channel_no") int channel_no, @Field("username") String username, @Field("msg") String msg);

}
