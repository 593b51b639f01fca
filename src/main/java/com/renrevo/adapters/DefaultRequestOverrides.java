package com.renrevo.adapters;

import org.springframework.http.HttpHeaders;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * LMS requests: no extra header, and the posted object is written as JSON.
 */
public class DefaultRequestOverrides implements RequestOverrides {
    @Override
    public void setMessageConverters(RestTemplate template) {
        template.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
    }

    @Override
    public void setRequestHeaders(HttpHeaders headers) {
    }
}
