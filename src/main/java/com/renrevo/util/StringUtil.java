/*
 * Static string helpers for capitalising words, SHA-1 hashing to hex, an end-of-string check, and
 * joining or splitting on "|".
 */
package com.renrevo.util;

import com.google.common.base.Joiner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringUtil {

    public static String capitalize(String value) {
        // Needs a non-empty string; "" throws because it has no first character.
        return value.substring(0, 1).toUpperCase() + value.substring(1);
    }

    public static String capitalizeAll(String value) {
        // Splits on single spaces, so "hello world" gives "Hello World", but a double space yields
        // an empty part that capitalize rejects.
        String[] parts = value.split(" ");
        List<String> capitalizedParts = new ArrayList<String>();
        for(String part: parts) {
            capitalizedParts.add(capitalize(part));
        }
        return Joiner.on(" ").join(capitalizedParts);
    }

    public static String getHashedValue(String value) {
        String returnValue = "UNKNOWN";
        try {
            MessageDigest md = MessageDigest
                .getInstance("SHA1");
            byte[] bytes = md.digest(value.getBytes());
            // Signum 1 keeps the number positive; hex output has no leading zeros, so it can be
            // shorter than 40 characters.
            returnValue = new BigInteger(1, bytes).toString(16);
        } catch (NoSuchAlgorithmException nsae) {
            // ignore
        }

        return returnValue;
    }
    public static boolean valueDoesNotEndWith(String value, String endChar) {
        // Null or empty values give false.
        return isNotEmpty(value) && value.endsWith(endChar) == false;
    }

    private static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    public static String join(List<String> collection) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < collection.size(); i++) {
            stringBuilder.append(collection.get(i));
            if (i < (collection.size() - 1)) {
                stringBuilder.append("|");
            }
        }

        return stringBuilder.toString();
    }

    public static List<String> splitByDelimiter(String input) {
        // The "|" is escaped because split takes a regular expression; trailing empty parts are
        // dropped, and the returned list is fixed-size.
        String[] vals = input.split("\\|");
        return Arrays.asList(vals);
    }

}
