package com.obmeren.sdk.bscanner.net;

/** Which SDK server the scanner talks to (stored by name in BScanner_prefs; Config picks the URLs by it). */
public enum EnvironmentType {
    EnvironmentType_QA,
    EnvironmentType_PRODUCTION
}
