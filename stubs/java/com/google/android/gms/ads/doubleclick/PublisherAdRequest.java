/*
 * Stand-in for Google Mobile Ads' PublisherAdRequest: a request for a publisher ad, built with its
 * Builder.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
