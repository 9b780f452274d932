package app.network;

public final class SecondsHelper {
    public static final SecondsHelper INSTANCE = new SecondsHelper();

    private SecondsHelper() {
    }

    /**
     * Gives the seconds within the minute, so 125500 ms gives 5.
     */
    public final long getSecondsPart(long milli) {
        return (milli / (long)1000) % (long)60;
    }
}
