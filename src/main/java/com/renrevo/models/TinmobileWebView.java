/*
 * WebViewClient that routes link taps by URL. Anything starting with "http" opens in an outside
 * app, video files go to an outside player, audio files play inside the app, and the rest load in
 * the WebView. The checks run in that order, so an http link to an .mp4 opens as a plain link. One
 * MediaPlayer is kept in a field, and each new audio tap releases the previous player before
 * creating the next.
 */
package com.renrevo.models;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TinmobileWebView extends WebViewClient {
    private String[] supportedVideoCodecs = {".mp4", ".m4v"};
    private String[] supportedAudioCodecs = {".mp3", ".aac", ".wav", ".ogg"};
    private WebView webView;
    private MediaPlayer mediaPlayer;

    public TinmobileWebView(WebView webView) {
        this.webView = webView;
    }

    public String contentTypeForMedia(String url) {
        // Takes the text after the last dot and labels it as video, e.g. "lesson/clip.m4v" gives
        // "video/m4v".
        String fileExtension = url.substring(url.lastIndexOf(".")+1);
        return String.format("video/%s", fileExtension);
    }

    public boolean isExternalLink(String url) {
        return url.startsWith("http");
    }

    public boolean isSupportedVideoUrl(String url) {
        return match(url, supportedVideoCodecs);
    }

    public boolean isSupportedAudioUrl(String url) {
        return match(url, supportedAudioCodecs);
    }

    /**
     * Matches an extension anywhere in the string, not only at the end, so "clip.mp4?t=5" counts
     * as video.
     */
    private boolean match(String value, String[] types) {
        boolean found = false;
        for (String type : types) {
            if (value.indexOf(type) > -1) {
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = true;

        if (isExternalLink(url)) {
            launchUrl(view, url);
        } else if (isSupportedVideoUrl(url)) {
            playVideo(view, url);
        } else if (isSupportedAudioUrl(url)) {
            playAudio(url);
        } else {
            // Returning false lets the WebView load the URL itself.
            handled = false;
        }

        return handled;
    }

    private void launchUrl(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        view.getContext().startActivity(intent);
    }

    private void playAudio(String url) {
        MediaPlayer player = getMediaPlayerForUrl(url);
        // create gives null when the source can't be opened.
        if (player != null) {
            player.start();
        }
    }

    private void playVideo(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), contentTypeForMedia(url));
        view.getContext().startActivity(intent);
    }

    private MediaPlayer getMediaPlayerForUrl(String url) {
        // Releasing first keeps at most one player alive; the field then holds the new player, or
        // null if create failed.
        cleanupMediaPlayer();
        mediaPlayer = MediaPlayer.create(webView.getContext(), Uri.parse(url));
        return mediaPlayer;
    }

    private void cleanupMediaPlayer() {
        if(mediaPlayer != null) {
            if (mediaPlayer.isPlaying() || mediaPlayer.isLooping()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

}
