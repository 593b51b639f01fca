/*
 * Applies two request settings: adds a plain-string message converter to a RestTemplate and stamps
 * headers with the xAPI version.
 */
package com.renrevo.adapters;

import org.springframework.http.HttpHeaders;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ScormCloudRequestOverrides implements RequestOverrides {
    @Override
    public void setMessageConverters(RestTemplate template) {
        // Appends rather than replaces, so converters already registered are tried before this
        // one.
        template.getMessageConverters().add(new StringHttpMessageConverter());
    }

    @Override
    public void setRequestHeaders(HttpHeaders headers) {
        headers.set("X-Experience-API-Version", "1.0.0");
    }
}
