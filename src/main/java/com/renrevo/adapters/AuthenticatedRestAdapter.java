/*
 * Sends JSON requests with HTTP Basic authentication through Spring's RestTemplate. Both post and
 * doRequest build their headers in getAuthenticatedHttpHeaders, where a RequestOverrides object
 * gets the last say; post also lets it set the template's converters. doRequest is a GET that
 * returns the decoded body, or null when offline or on failure. post lets exceptions reach the
 * caller and ignores the response body.
 */
package com.renrevo.adapters;

import android.util.Log;

import com.renrevo.models.NetworkManager;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@EBean
public class AuthenticatedRestAdapter {

    private static final String TAG = "LMSAdapter";
    @Bean
    NetworkManager networkManager;

    void post(Object thingToPost, String path, String login, String password) {
        // Delegates with DefaultRequestOverrides for callers that need no special headers or
        // converters.
        post(thingToPost, path, login, password, new DefaultRequestOverrides());
    }

    void post(Object thingToPost, String path, String login, String password, RequestOverrides requestOverrides) {

        HttpHeaders requestHeaders = getAuthenticatedHttpHeaders(login, password, requestOverrides);

        HttpEntity<?> requestEntity = new HttpEntity<Object>(thingToPost, requestHeaders);

        // A new template per call, so no state is shared between requests.
        RestTemplate restTemplate = new RestTemplate();

        // Runs after the entity is built but before exchange, so any converters installed here
        // serialize thingToPost.
        requestOverrides.setMessageConverters(restTemplate);

        restTemplate.exchange(path, HttpMethod.POST, requestEntity, String.class);
    }

    @SuppressWarnings({"EmptyCatchBlock", "unchecked"})
    <T> T doRequest(String userId, String password, String uri, LMSError error,
                    Class<T> resultClass) {
        T result = null;

        // Going offline returns null without calling error, so callers cannot tell offline apart
        // from a failed request.
        if (!networkManager.isNetworkOnline())
            return result;

        // Set the Authorization header for the HTTP header with your username and password.
        HttpHeaders requestHeaders = getAuthenticatedHttpHeaders(userId, password, new DefaultRequestOverrides());

        HttpComponentsClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory();
        // Five seconds; a slower response throws and ends in the catch below.
        requestFactory.setReadTimeout(5000);
        RestTemplate template = new RestTemplate(requestFactory);
        // Added so JSON bodies can be mapped onto resultClass, such as User or Course[].
        template.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

        ResponseEntity<T> response;
        try {
            HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

            // Tell the Template to execute the HTTP request.
            response = template.exchange(uri, HttpMethod.GET, requestEntity, resultClass);

            result = response.getBody();
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage(), e);
            // Any exception, including an HTTP error status raised by the template, is logged and
            // reported here; a null error makes this line throw NullPointerException out of the
            // catch.
            error.error();
        }
        return result;
    }

    HttpHeaders getAuthenticatedHttpHeaders(String userId, String password, RequestOverrides requestOverrides) {

        HttpAuthentication authHeader = new HttpBasicAuthentication(userId, password);

        HttpHeaders requestHeaders = new HttpHeaders();
        requestHeaders.setAuthorization(authHeader);
        requestHeaders.setContentType(MediaType.APPLICATION_JSON);

        // Called last, so the overrides see the Authorization and JSON Content-Type values and can
        // change them.
        requestOverrides.setRequestHeaders(requestHeaders);
        return requestHeaders;
    }
}
