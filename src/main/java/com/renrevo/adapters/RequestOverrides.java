/*
 * Hooks that let an implementation add message converters to a RestTemplate and set outgoing HTTP
 * request headers.
 */
package com.renrevo.adapters;

import org.springframework.http.HttpHeaders;
import org.springframework.web.client.RestTemplate;

public interface RequestOverrides {
    public void setMessageConverters(RestTemplate template);
    public void setRequestHeaders(HttpHeaders headers);
}
