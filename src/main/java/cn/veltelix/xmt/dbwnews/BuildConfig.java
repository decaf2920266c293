package cn.veltelix.xmt.dbwnews;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
