/*
 * Routes all app logging through Timber's static API, so output reaches only the trees planted
 * with plant. Many methods are plain aliases of one another, each forwarding to the Timber level
 * it stands for. tag returns a small Tagged object that applies one tag to each call it makes.
 */
package logging;

import timber.log.Timber;

/**
 * The app's logging facade over Timber. Messages go to the trees that are planted
 * ({@link #plant}); a message with arguments is a format string. The short names (d, i, w, e)
 * and the older names (log, exception, logException, ...) log at the level they name.
 */
public final class Logger {

    /**
     * Private so the class only holds static methods and is never instantiated.
     */
    private Logger() {
    }

    public static void plant(Timber.Tree tree) {
        // Until a tree is planted Timber discards every message; each planted tree receives every
        // message afterwards.
        Timber.plant(tree);
    }

    /** A logger whose messages carry the given tag. */
    public static Tagged tag(String tag) {
        // A new Tagged on each call; it holds only the tag string, so it can be kept in a field
        // and reused.
        return new Tagged(tag);
    }

    public static void verbose(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void debug(String message, Object... args) {
        // Timber formats the message with args only when args is non-empty, so "50%" logged
        // without arguments prints as it stands, while with arguments every % must be a valid
        // format sign.
        Timber.d(message, args);
    }

    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(Throwable throwable) {
        // With a throwable alone Timber logs its stack trace as the message.
        Timber.d(throwable);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warning(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warn(Throwable throwable) {
        Timber.w(throwable);
    }

    public static void warn(Throwable throwable, String message, Object... args) {
        // Timber appends the throwable's stack trace after the formatted message.
        Timber.w(throwable, message, args);
    }

    public static void warnThrowable(Throwable throwable) {
        Timber.w(throwable);
    }

    public static void w(Throwable throwable) {
        Timber.w(throwable);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void error(Throwable throwable, String message, Object... args) {
        Timber.e(throwable, message, args);
    }

    public static void e(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void exception(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void logException(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void logThrowable(Throwable throwable) {
        Timber.e(throwable);
    }

    public static void errorWithCause(Throwable throwable, String message, Object... args) {
        Timber.e(throwable, message, args);
    }

    public static void logError(Throwable throwable, String message, Object... args) {
        Timber.e(throwable, message, args);
    }

    public static void logFailure(Throwable throwable, String message, Object... args) {
        Timber.e(throwable, message, args);
    }

    /** Logs under one tag. */
    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void verbose(String message, Object... args) {
            // Timber keeps the tag per thread and uses it for the next log call only, so tag and
            // log stay in one expression and each call sets the tag again.
            Timber.tag(tag).v(message, args);
        }

        public void info(String message, Object... args) {
            Timber.tag(tag).i(message, args);
        }

        public void warn(String message, Object... args) {
            Timber.tag(tag).w(message, args);
        }

        public void error(Throwable throwable, String message, Object... args) {
            Timber.tag(tag).e(throwable, message, args);
        }
    }
}
