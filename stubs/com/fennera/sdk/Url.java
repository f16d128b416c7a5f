// Stand-in for the fennera SDK's Url: the scheme its ad-server addresses start with.
package com.fennera.sdk;

public class Url {
    public static final String DOMAIN_PROTOCOL = "http://";
}
