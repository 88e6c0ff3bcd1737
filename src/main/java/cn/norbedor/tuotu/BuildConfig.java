package cn.norbedor.tuotu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
