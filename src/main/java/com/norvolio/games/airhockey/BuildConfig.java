package com.norvolio.games.airhockey;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
