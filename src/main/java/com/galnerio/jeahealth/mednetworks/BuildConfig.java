package com.galnerio.jeahealth.mednetworks;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
