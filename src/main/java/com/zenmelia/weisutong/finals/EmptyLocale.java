package com.zenmelia.weisutong.finals;

import java.util.Locale;

/**
 * The Empty locale class,
 */
public final class EmptyLocale {
    /**The Chinese Simple char Locale*/
    public final static Locale SIMPLE = Locale.SIMPLIFIED_CHINESE;
    /**The Chinese Traditional char Locale*/
    public final static Locale TRADITION = Locale.TRADITIONAL_CHINESE;
    /**The English char Locale*/
    public final static Locale ENGLISH = Locale.ENGLISH;
    /**The Japan Locale object.*/
    public final static Locale JAPAN = Locale.JAPANESE;
}
