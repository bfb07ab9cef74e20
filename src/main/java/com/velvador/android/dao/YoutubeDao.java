/*
 * Runs YouTube Data API searches through one shared search.list request built in the constructor.
 * Each search method resets the request's channel, keywords, type, order and result count, runs it
 * synchronously, and maps the results into FireVideo or FireChannel objects. Because every call
 * changes the same request, calls on one instance must not overlap. IO failures are logged and
 * leave an empty list.
 */
package com.velvador.android.dao;

import android.content.Context;
import android.util.Log;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.velvador.android.R;
import com.velvador.android.common.HanaUtil;
import com.velvador.android.model.FireChannel;
import com.velvador.android.model.FireVideo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YoutubeDao {

    /**
     * API key attached to the shared search request.
     */
    public static final String KEY = "YOUR_YOUTUBE_API_KEY";

    private YouTube youtube;
    /**
     * Built once with the snippet part; both search methods reconfigure and execute this single
     * object.
     */
    private YouTube.Search.List query;

    public YoutubeDao(Context context) {
        // The request initializer adds nothing to outgoing requests.
        youtube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) throws IOException {

            }
        }).setApplicationName(context.getString(R.string.app_name)).setRootUrl(System.getProperty("youtube.root.url", YouTube.DEFAULT_ROOT_URL)).build();

        // If building the request fails, the error is logged and query stays null; both search
        // methods require it to be set.
        try {
            query = youtube.search().list("snippet");
            query.setKey(KEY);
            query.setSafeSearch("moderate");
        } catch (IOException e) {
            Log.e("YouTubeDao", "Could not initialize: "+ e);
        }
    }

    /**
     * Returns up to 25 of the channel's videos, newest first, as FireVideo objects that hold only
     * youtubeId, title and createdAt. When execute throws an IOException, an empty list is
     * returned.
     */
    public ArrayList<FireVideo> searchVideoInChannel(String channelId) {
        query.setChannelId(channelId);
        // The request is shared, so a channel search's keywords are cleared.
        query.setQ(null);
        query.setType("video");
        query.setOrder("date");
        query.setMaxResults(25l);
        ArrayList<FireVideo> items = new ArrayList<>();
        try {
            SearchListResponse response = query.execute();
            List<SearchResult> results = response.getItems();

            for (SearchResult result : results) {
                FireVideo item = new FireVideo();
                item.setYoutubeId(result.getId().getVideoId());
                item.setTitle(result.getSnippet().getTitle());
                DateTime dateTime = result.getSnippet().getPublishedAt();
                // Shift the UTC timestamp by the time zone offset (in minutes)
                Date publishDate = new Date(dateTime.getValue() + dateTime.getTimeZoneShift() * 60000L);
                // The shifted date is passed to HanaUtil for formatting into the stored createdAt
                // text.
                item.setCreatedAt(HanaUtil.convertToFormattedDateString(publishDate));
                items.add(item);
            }
        } catch (IOException e) {
            Log.e("YouTubeDao", "Fail to search video for channel " + channelId + " " + e);
        }
        return items;
    }

    /**
     * Searches channels by keywords and returns up to 20 of them; with no order set, the API's
     * default relevance order applies.
     */
    public ArrayList<FireChannel> searchChannel(String keywords) {
        query.setQ(keywords);
        // The request is shared, so a video search's channel and order are cleared.
        query.setChannelId(null);
        query.setOrder(null);
        query.setType("channel");
        query.setMaxResults(20l);
        ArrayList<FireChannel> items = new ArrayList<>();
        try {
            SearchListResponse response = query.execute();
            List<SearchResult> results = response.getItems();
            for (SearchResult result : results) {
                FireChannel item = new FireChannel();
                // For channel results the snippet describes the channel itself, so its id and
                // title name the channel.
                item.setChannelId(result.getSnippet().getChannelId());
                item.setName(result.getSnippet().getChannelTitle());
                item.setDescription(result.getSnippet().getDescription());
                // The default-size thumbnail URL serves as the profile image.
                item.setProfileImage(result.getSnippet().getThumbnails().getDefault().getUrl());
                // updatedAt records the day of the search, not a value from YouTube.
                item.setUpdatedAt(HanaUtil.getTodayDate());
                items.add(item);
            }
        } catch (IOException e) {
            Log.e("YouTubeDao", "Fail to search channel " + e);
        }
        return items;
    }
}
