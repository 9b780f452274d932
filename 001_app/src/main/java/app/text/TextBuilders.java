/*
 * Creates a fresh StringBuilder seeded with a string; a null value appends "null".
 */
package app.text;

public final class TextBuilders {

    public static StringBuilder toBuilder(String value) {
        return new StringBuilder().append(value);
    }

}
