package com.fennera.sdk;

/** Stand-in for the fennera SDK's Url: the scheme its ad-server addresses start with. */
public class Url {
    public static final String DOMAIN_PROTOCOL = "http://";
}
