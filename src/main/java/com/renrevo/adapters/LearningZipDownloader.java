/*
 * Fetches a course zip by HTTP GET with the logged-in user's Basic credentials and streams it to a
 * temp file on external storage. While copying, it updates the course's download percent and posts
 * a CourseUpdatedEvent per chunk. It stops early once the callback reports cancellation. The
 * current request is kept in httpGet so cancel can abort it from another thread.
 */
package com.renrevo.adapters;

import android.os.Environment;
import android.util.Log;

import com.renrevo.events.CourseUpdatedEvent;
import com.renrevo.models.Course;
import com.renrevo.models.User;
import com.google.common.io.Closeables;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;

public class LearningZipDownloader {
    LearningDownloadCallback callback;
    Course course;
    /**
     * Replaced on each download, so cancel reaches only the request in flight.
     */
    private HttpGet httpGet;

    public LearningZipDownloader(Course course, LearningDownloadCallback callback) {
        this.course = course;
        this.callback = callback;
    }

    public void cancel() {
        if (httpGet != null) {
            // Aborting makes the blocked execute or read throw, which leads to the catch that
            // deletes the partial file.
            httpGet.abort();
        }
    }

    /**
     * Returns null on any failure or when the response has no body; a failed download's partial
     * file is deleted. A cancelled download returns the partial file, so callers must check
     * cancellation themselves. Credentials come from the logged-in user.
     */
    public File downloadCourse(String url) {
        HttpClient client = null;
        File file = null;
        BufferedOutputStream bos = null;
        InputStream stream = null;
        try {
            // Returns the URL unchanged.
            url = filterFullUri(url);

            client = new DefaultHttpClient();

            // Set the Authorization header for the HTTP header with your username and password.
            User authenticatedUser = User.getLoggedInUser();
            HttpAuthentication authHeader = new HttpBasicAuthentication(authenticatedUser.getLogin(), authenticatedUser.getPassword());

            httpGet = new HttpGet(url);

            // Spring builds the Basic header value, which is set by hand because this client is
            // Apache's, not a RestTemplate.
            String headerValue = authHeader.getHeaderValue();

            httpGet.addHeader("Authorization", headerValue);

            HttpResponse response = client.execute(httpGet);

            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // Gets a unique name starting with learning and ending in .zip in the external
                // storage root; the caller deletes it.
                file = File.createTempFile("learning", ".zip", Environment.getExternalStorageDirectory());
                OutputStream out = new FileOutputStream(file);
                bos = new BufferedOutputStream(out);
                // Gives -1 when the server sends no length.
                long totalFileSize = entity.getContentLength();
                stream = new BufferedInputStream(entity.getContent());
                byte[] buff = new byte[4096];
                long amountDownloaded = 0;
                int count;
                int intPercentDownloaded;
                // The read happens before the cancellation check, so a chunk read just as cancel
                // arrives is dropped.
                while ((count = stream.read(buff)) != -1 && !callback.isCancelled()) {
                    amountDownloaded += count;
                    bos.write(buff, 0, count);

                    // Example: 500,000 of 2,000,000 bytes gives 25. The math is done in long, so
                    // files past about 21 MB don't overflow int. An unknown length (-1) gives none.
                    if (totalFileSize > 0) {
                        intPercentDownloaded = (int) ((amountDownloaded * 100 / totalFileSize));
                        course.setDownloadPercent(intPercentDownloaded);
                    }
                    // Posted for every buffer of up to 4096 bytes, even when the percent is
                    // unknown.
                    EventBus.getDefault().post(new CourseUpdatedEvent(course));

                }

                bos.flush();
                bos.close();
                stream.close();
                // The finally block still shuts the client down after this return.
                return file;
            }
        } catch (Exception ex) {
            Log.e("Error: ", ex.getMessage());
            Closeables.closeQuietly(stream);
            try {
                // The true flag swallows close errors, but the method still declares IOException,
                // hence the empty catch.
                Closeables.close(bos, true);
            } catch (IOException ignored) {
            }
            if (file != null) {
                file.delete();
            }
        } finally {
            if (client != null) {
                // Releases the connection on every path, success included.
                client.getConnectionManager().shutdown();
            }
        }

        return null;
    }

    private String filterFullUri(String url) throws URISyntaxException {
        return url;
    }
}
